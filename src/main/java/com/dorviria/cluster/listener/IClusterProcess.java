package com.dorviria.cluster.listener;

import java.util.List;

import unnamed.ClusterNode;
import unnamed.ImageItem;

/**
 * Cluster process interface
 */
public interface IClusterProcess {
    /**
     * Reports progress
     *
     * @param current current process
     * @param total   total count
     */
    void process(int current, int total);

    /**
     * recent process
     *
     * @param items recent items
     */
    void recentProcess(List<ImageItem> items);

    /**
     * processAgainFinish
     */
    void processAgainFinish();

    /**
     * process finish
     */
    void processFinish();

    /**
     * delete item list
     *
     * @param list delete item list
     */
    void delete(List<ClusterNode> list);
}
