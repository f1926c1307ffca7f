package com.talvetra.wwutil.objectpool;

/**
 * Sizes of an object pool and how long an object may stay idle before the worker destroys it.
 */
public class PoolConfig {

    private final int minSize;
    private final int maxSize;
    private final long maxIdleMilliseconds;

    public PoolConfig(int minSize, int maxSize, long maxIdleMilliseconds) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.maxIdleMilliseconds = maxIdleMilliseconds;
    }

    public int getMinSize() {
        return minSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public long getMaxIdleMilliseconds() {
        return maxIdleMilliseconds;
    }
}
