/*
 * Loads the list of users the current user has liked and lets the view send a friend request to
 * one of them. The first request is issued from the constructor, so if no view is available when
 * the response arrives, that result is dropped. Both requests report failures only as a toast, and
 * successes are forwarded to the view only while one is attached.
 */
package com.example.wowoprofilelib.presenter;

import android.text.TextUtils;

import com.example.wowoprofilelib.bridge.IMyLikeList;
import com.example.wowoprofilelib.bridge.IMyLikeListView;
import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.bean.mylike.MyLikeListBean;
import com.talvetra.framework.http.HttpConstant;
import com.talvetra.framework.http.SimpleApiResult;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.wwhttp.BaseRetrofitHttp;
import com.lanrerix.wwhttp.exception.ApiException;

public class MyLikeListPresenter extends BasePresenter<IMyLikeListView> implements IMyLikeList {

    public static final int PAGE_COUNT = 50;
    /**
     * Page multiplier, public and starting at 1. The constructor reads it for the first request.
     */
    public int index = 1;

    public MyLikeListPresenter(IActivityLifecycle activityLifecycle) {
        super(activityLifecycle);
        getMyLikeList(index, PAGE_COUNT);
    }

    private void getMyLikeList(int index, int pageCount) {
        // Every request starts at 0 and asks for index times PAGE_COUNT items. Index 1 gives count
        // 50, and index 2 would give count 100, which returns everything from the top rather than
        // a second page.
        BaseRetrofitHttp.post("v1/account/profile/likeList").baseUrl(HttpConstant.getBaseUrl()).params("start", 0 + "")
                .params("count", index * PAGE_COUNT + "").execute(new SimpleApiResult<MyLikeListBean>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(MyLikeListBean myLikeListBean) {
                // A null body is not forwarded, even though updateUI accepts null.
                if (getView() != null && myLikeListBean != null) {
                    getView().updateUI(myLikeListBean);
                }
            }
        }.getCallBack());
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onAddFriend(WowoUserBean wowoUserBean, int position) {
        // Without a base part and a non-empty target wowo id, nothing is sent and the view gets no
        // feedback.
        if(wowoUserBean != null && wowoUserBean.base != null && !TextUtils.isEmpty(wowoUserBean.base.wowoId)){
            addFriend(wowoUserBean, "通过通讯录添加您为好友", position);
        }

    }

    private void addFriend(WowoUserBean wowoUserBean, String reason, int position) {
        // The same bean and position are captured and handed back unchanged on success, which lets
        // the view match the result to its row.
        BaseRetrofitHttp.post("/v1/contacts/friend/addFriend").baseUrl(HttpConstant.getBaseUrl()).params("targetWowoId", wowoUserBean.base.wowoId)
                .params("reason", reason).execute(new SimpleApiResult<String>() {
            @Override
            public void onError(ApiException e) {
                Toaster.show(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                Toaster.show("发送好友申请成功");
                if (getView() != null) {
                    getView().onAddFriendSuccess(wowoUserBean, position);
                }
            }
        }.getCallBack());
    }
}
