package com.talvetra.framework.base;

/**
 * A screen that adds extra information to its page record (see StepMonitor).
 */
public interface IComponentExtraInfo {

    String getExtraInfo();
}
