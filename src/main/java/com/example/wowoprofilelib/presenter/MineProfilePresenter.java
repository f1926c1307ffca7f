/*
 * Feeds the signed-in user's profile screen from two sources. A single HTTP post fetches the
 * profile and passes the UserBean to the view. A live ObjectBox query on DBRecommend rows pushes
 * the first row's size to the view as the friend-recommendation count. The query subscription is
 * opened in the constructor and cancelled in onActivityDestroy, so updates keep arriving until
 * that destroy call runs. Both paths drop their results when no view is attached.
 */
package com.example.wowoprofilelib.presenter;

import com.example.wowoprofilelib.bridge.IMineProfile;
import com.example.wowoprofilelib.bridge.IMineProfileView;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.framework.objectbox.WowoDataObserver;
import com.talvetra.wwutil.BaseTypeUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.assist.DBRecommend;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;

import io.objectbox.Box;
import io.objectbox.android.AndroidScheduler;
import io.objectbox.query.Query;
import io.objectbox.reactive.DataSubscription;

import java.util.List;

public class MineProfilePresenter extends BasePresenter<IMineProfileView> implements IMineProfile {

    private Box<DBRecommend> boxStore;
    private DataSubscription subscribe;

    public MineProfilePresenter(IActivityLifecycle activityLifecycle) {
        super(activityLifecycle);
        boxStore = WowoKit.getApp().getUserBoxStore().boxFor(DBRecommend.class);
        observerDataChange();
    }

    private void observerDataChange() {
        Query<DBRecommend> query = boxStore.query().build();
        // The query is unfiltered and covers every DBRecommend row, and results are delivered on
        // the main thread, so the view can be updated directly inside the callback.
        subscribe = query.subscribe().on(AndroidScheduler.mainThread()).observer(new WowoDataObserver<List<DBRecommend>>(1000, mActivity) {
            @Override
            public void onIntervalData(List<DBRecommend> list) {
                // An empty table is ignored rather than forwarded, so the count shown stays at its
                // previous value instead of being cleared.
                if(getView() != null && !BaseTypeUtils.isListEmpty(list)){
                    getView().updateFriendRecommend(list.get(0).size);
                }

            }
        });
    }


    @Override
    public void loadUserInfo(String wowoId) {
        // A failure only shows its message as a toast, and the view is not notified, so it keeps
        // whatever it displayed before.
        BaseRetrofitHttp.post("v1/account/profile/myProfile").baseUrl(HttpConstant.getBaseUrl()).execute(new SimpleApiResult<UserBean>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(UserBean userBean) {
                if (getView() != null) {
                    getView().updateUserInfo(userBean);
                }
            }
        }.getCallBack());
    }

    @Override
    public void onActivityDestroy() {
        // Cancelling stops ObjectBox from delivering further query results to this presenter once
        // the activity is gone.
        if(subscribe != null){
            subscribe.cancel();
        }

        super.onActivityDestroy();
    }
}
