/*
 * Package-private contract for an asynchronous task that can be asked to stop.
 */
package com.talvetra.wwutil.task;

/**
 * 异步任务可中断接口
 */
 interface IInterruptable {
    public void interrupt();
}
