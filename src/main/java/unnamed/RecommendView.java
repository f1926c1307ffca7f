/*
 * View contract driven by AlbumRecommendPresenter with recognition progress, cluster lists and
 * recent images; it also declares onClusteringDone.
 */
package unnamed;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.ClusterBean;

import java.util.List;

public interface RecommendView extends MvpView{


    void onProcessProgress(int curCount,int totalCount);


    void showClusters(boolean loading, List<ClusterBean> clusterList);

    void onClusteringDone();

    void showRecentClusters(boolean toastEmpty, boolean clickRefresh, List<ImageItem> recentImgList);
}
