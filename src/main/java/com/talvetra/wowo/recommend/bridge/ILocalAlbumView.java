/*
 * Callbacks the local album presenter drives: delivering pages of clusters, the increment count,
 * redraws, a load error and closing the screen.
 */
package com.talvetra.wowo.recommend.bridge;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.ClusterBean;

import java.util.List;

public interface ILocalAlbumView extends MvpView {
    void updateData(boolean isLoadMore, List<ClusterBean> list);
    void updateRecommendSize(int size);
    void notifyDataSetChanged();
    void dataError();
    void finish();
}
