/*
 * Declares callbacks to load a cluster by id, bind a RecyclerView, and switch to a user by id.
 */
package com.talvetra.wowo.recommend.match;

import android.support.v7.widget.RecyclerView;

/**
 * 配对事件监听
 */

public interface MatchListener {
    void onPositionChanged(int clusterId);
    void bindRecyclerView(RecyclerView recyclerView);

    void onUserSelected(String woId);
}
