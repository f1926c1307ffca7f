/*
 * View side of the liked-users list: it renders a list result that may be null, and it is told
 * which user and row position a friend request succeeded for.
 */
package com.example.wowoprofilelib.bridge;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.bean.mylike.MyLikeListBean;

import javax.annotation.Nullable;

public interface IMyLikeListView extends MvpView {

    void updateUI(@Nullable MyLikeListBean myLikeListBean);

    void onAddFriendSuccess(WowoUserBean bean, int position);
}
