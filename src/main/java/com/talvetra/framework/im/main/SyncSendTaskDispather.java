/*
 * A Dispatcher whose constructor ignores its connection and whose start and stop do nothing.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.Dispatcher;

public class SyncSendTaskDispather implements Dispatcher {
    public SyncSendTaskDispather(AbsConnection connection) {
    }

    @Override
    public void start() {
    }
    @Override
    public void stop() {
    }
}
