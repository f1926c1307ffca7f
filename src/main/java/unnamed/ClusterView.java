/*
 * Defines the callbacks a cluster screen receives: refresh, retry, close, loading more, and photo
 * or cluster selection.
 */
package unnamed;

import com.talvetra.framework.bean.ClusterBean;

public interface ClusterView {
    void onRefresh();

    void onPhotoSelected(String path);

    void onClusterSelected(int position, ClusterBean clusterBean);

    void onLoadMore();

    void onRetry();

    void onClose();
}
