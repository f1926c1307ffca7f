/*
 * Friend-list contract that attaches an adapter to a RecyclerView and loads the list's data.
 */
package com.lanrerix.wowochat.friend.bridge;

import android.support.v7.widget.RecyclerView;

public interface IFriendList {
    void initAdapter(RecyclerView mRecyclerView);
    void loadData();
}
