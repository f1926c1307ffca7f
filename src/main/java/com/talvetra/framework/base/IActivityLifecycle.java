/*
 * Host side of BaseAbsLifecycle, whose constructor calls attachListenerLifecycle to register
 * itself.
 */
package com.talvetra.framework.base;

public interface IActivityLifecycle {

    /***
     * 添加activity 周期监听器
     */
    public void attachListenerLifecycle(BaseAbsLifecycle mAbsLifecycle);
}
