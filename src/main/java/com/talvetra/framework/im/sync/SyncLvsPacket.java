/*
 * Holds the sync properties given to its constructor; setListVersions ignores its argument, so
 * listVersions stays null.
 */
package com.talvetra.framework.im.sync;

import org.json.JSONObject;

public class SyncLvsPacket {
    SyncProperties syncProperties = null;
    JSONObject listVersions = null;

    public void setListVersions(JSONObject lvs) {
    }

    public SyncLvsPacket(SyncProperties syncProperties) {
        this.syncProperties = syncProperties;
    }
}
