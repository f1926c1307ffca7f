/*
 * Loads the current user's profile for the view. When online, it fetches from the server, shows
 * the result and caches it as JSON; when offline or on error, it shows the cached copy instead.
 * Both paths use Gson with UserBean, so the stored JSON and the parsed bean share one format.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.wwutil.NetworkUtils;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.lanrerix.wwhttp.exception.ApiException;

public class UserProfilePresenter extends BasePresenter2<UserProfileView> implements UserProfileContract {
    public UserProfilePresenter(PresenterHost host) {
        super(host);
    }

    @Override
    public void loadProfile(String wowoId) {
        if (!NetworkUtils.isNetworkAvailable()) {
            // When offline, a toast appears and then the cached profile, if any, is shown.
            ToastUtil.show("网络连接异常，请查看网络连接");
            loadLocalProfile();
        } else {
            ApiRequest request = (ApiRequest) ApiClient.request("v1/account/profile/myProfile")
                    .params(RequestParams.create());

            request.execute(new BaseApiRequest<UserBean>() {

                @Override
                public void onError(ApiException error) {
                    ToastUtil.show(error.getMessage());
                    // Server errors fall back to the cache in the same way.
                    loadLocalProfile();
                }

                @Override
                public void onSuccess(UserBean userBean) {
                    if (getView() != null) {
                        getView().showUserProfile(userBean);
                    }
                    if (userBean != null) {
                        // The session ID is stamped onto the bean before caching, so the stored
                        // copy carries it.
                        userBean.sessionId = ObjectBoxUtils.getSessionId();
                    }
                    ObjectBoxUtils.setUserBeanJson(new Gson().toJson(userBean));
                }
            }.createRequest());
        }
    }

    private void loadLocalProfile() {
        String json = ObjectBoxUtils.getUserBeanJson();
        // With no cached JSON nothing is shown, and the view keeps its current state.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        UserBean userBean = new Gson().fromJson(json, UserBean.class);
        if (getView() != null) {
            getView().showUserProfile(userBean);
        }
    }
}
