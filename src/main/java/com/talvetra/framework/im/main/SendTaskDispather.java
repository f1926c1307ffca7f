/*
 * A Dispatcher with no behaviour. The constructor ignores its connection, every method returns at
 * once, and isPause always reports false.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.Dispatcher;
import com.talvetra.framework.im.task.SendTask;

public class SendTaskDispather implements Dispatcher {
    public SendTaskDispather(AbsConnection connection) {
    }

    @Override
    public void start() {
    }
    @Override
    public void stop() {
    }
    public void put(SendTask task) {
    }
    public void startOnPause() {
    }
    public boolean isPause() {
        return false;
    }
    public void rework() {
    }
    public void pause() {
    }
}
