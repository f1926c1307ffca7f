/*
 * Integer constants for four task types, numbered zero to three.
 */
package com.talvetra.framework.im.task;

//任务类型
public interface TaskType {
    int Succession = 0;
    int SuccessionLongtime = 1;
    int AsyncExpress = 2;
    int FinesseExpress = 3;
}
