package com.dorviria.cluster.listener;

import java.util.List;

import unnamed.alu;
import unnamed.aly;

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
    void recentProcess(List<alu> items);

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
    void delete(List<aly> list);
}
