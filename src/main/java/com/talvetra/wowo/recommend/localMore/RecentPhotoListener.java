/*
 * Declares the one step that attaches recent-photo data to a RecyclerView.
 */
package com.talvetra.wowo.recommend.localMore;

import android.support.v7.widget.RecyclerView;

/**
 * 最近照片事件接口
 */

public interface RecentPhotoListener {
    void bindRecyclerView(RecyclerView recyclerView);
}
