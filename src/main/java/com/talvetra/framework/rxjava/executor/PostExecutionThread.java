/*
 * Supplies the Scheduler on which use cases deliver their results.
 */
package com.talvetra.framework.rxjava.executor;

import io.reactivex.Scheduler;

/**
 * Post execution scheduler.
 */
public interface PostExecutionThread {
    Scheduler getScheduler();
}
