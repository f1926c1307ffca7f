/*
 * Connection hook that accepts a connection and ignores it, and its start and stop do nothing.
 */
package com.talvetra.framework.im.main;

import unnamed.ConnectionHook;
import unnamed.ImConnection;

public class NoOpConnectionListener
        implements ConnectionHook {
    public NoOpConnectionListener(ImConnection connection) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
