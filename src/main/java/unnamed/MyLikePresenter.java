/*
 * Presenter for a list of liked users. Construction immediately requests the first batch, and
 * results go to the attached view. It can also send a friend request for a chosen user, then mark
 * that row in the view and log an analytics event. Request callbacks check getView() for null,
 * since answers can arrive after the view is detached.
 */
package unnamed;

import android.text.TextUtils;

import com.growingio.android.sdk.collection.GrowingIO;
import com.talvetra.framework.base.BasePresenter2;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.bean.mylike.MyLikeListBean;
import com.lanrerix.wwhttp.exception.ApiException;

/**
 * 我的喜欢  presenter
 */
public class MyLikePresenter extends BasePresenter2<MyLikeView> implements MyLikeContract {

    public static final int PAGE_SIZE = 50;

    /**
     * Starts at 1, and the constructor loads using this value.
     */
    public int page = 1;

    public MyLikePresenter(PresenterHost host) {
        super(host);
        loadLikes(page, PAGE_SIZE);
    }

    private void loadLikes(int page, int size) {
        // The request always starts at 0 and asks for page * PAGE_SIZE items: page 1 asks for 50,
        // page 2 would ask for 100 from the start again.
        ApiRequest request = (ApiRequest) ApiClient.request("v1/account/profile/likeList")
                .params(RequestParams.create()).param("start", "0").param("count", page * PAGE_SIZE + "");

        request.execute(new BaseApiRequest<MyLikeListBean>() {

            @Override
            public void onError(ApiException error) {
                ToastUtil.show(error.getMessage());
            }

            @Override
            public void onSuccess(MyLikeListBean myLikeListBean) {
                // A detached view or a null body ends the callback without showing anything.
                if (getView() == null
                        || myLikeListBean == null) {
                    return;
                }
                getView().showLikeList(myLikeListBean);
            }
        }.createRequest());
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void detachView() {
        super.detachView();

    }

    @Override
    public void sendFriendRequest(WowoUserBean user, int position) {
        // Users with no base info or an empty ID are ignored, since the request needs the ID.
        if (user == null || user.base == null || TextUtils.isEmpty(user.base.wowoId)) {
            return;
        }

        String content = "通过通讯录添加您为好友";

        requestAddFriend(user, content, position);
    }

    private void requestAddFriend(WowoUserBean user, String content, int position) {
        ApiRequest request = (ApiRequest) ApiClient.request("/v1/contacts/friend/addFriend")
                .params(RequestParams.create())
                .param("targetWowoId", user.base.wowoId).param("reason", content);
        request.execute(new BaseApiRequest<String>() {

            @Override
            public void onError(ApiException error) {
                ToastUtil.show(error.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // The success toast appears even when the view is gone; only the row update and
                // tracking need an attached view.
                ToastUtil.show("发送好友申请成功");
                if (getView() == null) {
                    return;
                }
                getView().markAsFriend(user, position);
                // Tracking runs only after a successful request while a view is attached.
                trackAddFriend(user);
            }
        }.createRequest());

    }

    private void trackAddFriend(WowoUserBean user) {
        // Event properties are a fixed source label, the target's gender value and 0 for the
        // friend flag.
        GrowingIO.getInstance().track("addFriend", new JsonBuilder()
                .put("from", "whoLikeMe")
                .put("isTargetMaleString", user.base.gender)
                .put("isFriendString", 0)
                .toJsonObject());
    }
}
