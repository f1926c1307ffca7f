package com.dorviria.cluster.listener;

public interface PostJsonListener {
    /**
     * App-side callback with a success flag and whether a new cluster node exists.
     */
    public void hasNewClusterNode(boolean success,boolean hasNewNode);//给App端的接口

    /**
     * Clustering ran again over new photos and may have clusters not uploaded yet.
     */
    public void hasIncrementClusterNodes();
}
