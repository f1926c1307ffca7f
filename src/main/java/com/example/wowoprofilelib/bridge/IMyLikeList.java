/*
 * Presenter contract for a liked-users list: loading more and sending friend requests.
 */
package com.example.wowoprofilelib.bridge;

import com.talvetra.framework.bean.WowoUserBean;

public interface IMyLikeList {

    void onLoadMore();

    void onAddFriend(WowoUserBean wowoUserBean, int position);
}
