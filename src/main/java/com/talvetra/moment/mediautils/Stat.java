package com.talvetra.moment.mediautils;

/**
 * A named statistic kept by EventRecorder; clear() releases it.
 */
public interface Stat {
    void release();
}
