/*
 * Start and stop contract for message dispatchers.
 */
package com.talvetra.framework.im;

/**
 * 消息分发器
 */
public interface Dispatcher {
    void start();

    void stop();
}
