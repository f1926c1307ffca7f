/*
 * Delivers use-case results on the Android main thread by returning AndroidSchedulers.mainThread()
 * as the post-execution Scheduler.
 */
package com.talvetra.framework.rxjava.executor.impl;

import com.talvetra.framework.rxjava.executor.PostExecutionThread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * MainThread (UI thread) wrapper.
 */
public class UIThread implements PostExecutionThread {
    @Override
    public Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
