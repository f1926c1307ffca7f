/*
 * Lazily creates one shared factory with double-checked locking and hands out the two thread
 * executors and the UI post-execution thread. Each getter builds a new instance on every call, so
 * two calls never return the same executor object.
 */
package com.talvetra.framework.rxjava.executor.impl;

import com.talvetra.framework.rxjava.executor.PostExecutionThread;
import com.talvetra.framework.rxjava.executor.ThreadExecutor;

public class ExecutorFactory {

    private static ExecutorFactory factory;

    public static ExecutorFactory f() {
        if (factory == null) {
            synchronized (ExecutorFactory.class) {
                if (factory == null) {
                    factory = new ExecutorFactory();
                }
            }
        }
        return factory;
    }

    /**
     * 业务模块需要异步执行的任务执行线程
     */
    public ThreadExecutor getUserExecutor() {
        return new UserExecutor();
    }

    /**
     * 内部使用的任务执行线程，注意：请不要在业务代码中使用这个线程池
     */
    public ThreadExecutor getInnerExecutor() {
        return new InnerExecutor();
    }

    /**
     * 缺省的UI执行线程
     */
    public PostExecutionThread getUIThread() {
        return new UIThread();
    }
}
