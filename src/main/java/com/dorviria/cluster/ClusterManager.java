package com.dorviria.cluster;

import android.content.Context;

import com.dorviria.cluster.listener.IClusterProcessListener;

import java.util.List;

import unnamed.ClusterNode;

/**
 * Runs the gallery scan and the face clustering (ClusterController), for ClusterService and the
 * workers.
 */
public interface ClusterManager {

    void init();

    void startScan();

    void startCluster();

    void pauseScan();

    void resumeScan();

    void pauseCluster();

    void resumeCluster();

    void setProcessListener(IClusterProcessListener listener);

    /**
     * Clusters named in the album-delete list.
     */
    List<ClusterNode> getDeleteRepresent();

    void updateDeleteRepresent(List<Integer> clusterIds);

    void setProcessState(int processState);

    int getProcessState();

    Context getContext();

    boolean isRunning();

    /**
     * Number of photos in the gallery, as the media scan last counted them.
     */
    void setPhotoCount(int photoCount);

    int getTotalCount();
}
