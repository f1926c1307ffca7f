package com.talvetra.framework.im.sync;

/**
 * Tells the synchronizer what the network allows: whether wifi or mobile is up, how many items go
 * in one batch, and the network level (0 none, 1 wifi, 2..4 mobile kinds). size() is the level, so
 * a sync request goes out only while some network is up. This base reports wifi.
 */
public class SyncPendingQueue {

    public boolean isWifiAvailable() {
        return true;
    }

    public boolean isMobileAvailable() {
        return false;
    }

    public int getBatchSize() {
        return isWifiAvailable() ? 100 : 3;
    }

    public int getNetworkLevel() {
        if (isWifiAvailable()) {
            return 1;
        }
        return isMobileAvailable() ? 2 : 0;
    }

    public int size() {
        return getNetworkLevel();
    }
}
