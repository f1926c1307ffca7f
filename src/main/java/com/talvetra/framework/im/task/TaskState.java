/*
 * Four integer state codes, numbered zero to three, for tasks.
 */
package com.talvetra.framework.im.task;

public interface TaskState {
    /* 状态定义*/
    int STATE_FIRST = 0;
    int STATE_SECOND = 1;
    int STATE_THIRD = 2;
    int STATE_FOURTH = 3;
}
