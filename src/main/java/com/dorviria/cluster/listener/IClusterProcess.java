package com.dorviria.cluster.listener;

import java.util.List;

import unnamed.ClusterNode;
import unnamed.ImageItem;

/**
 * Cluster process interface: the app-side listener; a screen overrides only the callbacks it shows.
 */
public interface IClusterProcess extends IClusterProcessListener {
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
    default void recentProcess(List<ImageItem> items) {
    }

    /**
     * processAgainFinish
     */
    default void processAgainFinish() {
    }

    /**
     * process finish
     */
    default void processFinish() {
    }

    /**
     * delete item list
     *
     * @param list delete item list
     */
    default void delete(List<ClusterNode> list) {
    }

    default void quickProcessFinish() {
    }
}
