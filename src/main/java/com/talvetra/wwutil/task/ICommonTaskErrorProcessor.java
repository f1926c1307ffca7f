/*
 * Callback that receives a Throwable thrown by an asynchronous task for handling.
 */
package com.talvetra.wwutil.task;

/**
 * 通用异步任务异常处理器
 */

public interface ICommonTaskErrorProcessor {
    public void processTaskError(Throwable e);
}
