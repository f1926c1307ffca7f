/*
 * Adds a fixed label to a standard ThreadPoolExecutor and passes every other argument straight to
 * the superclass. ThreadPools gives each of its pools such a label, while the threads themselves
 * are named by their ThreadFactory.
 */
package com.dorviria.scan.utils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NamedThreadPoolExecutor extends ThreadPoolExecutor {
    private String name;
    public NamedThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                    TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                    ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
