/*
 * Caches one SyncProperties in a static field and rebuilds it when asked for a different file
 * path. If building fails, the file is deleted and building is tried once more.
 */
package com.talvetra.framework.im.sync;

import java.io.File;

public class SyncPropertiesFactory {

    private static SyncProperties instance = null;

    public final SyncProperties getSyncProperties(String filePath) throws Exception {
        // The cache is static and shared by all factories, so alternating between paths A and B
        // rebuilds on every switch.
        if (instance == null || !instance.getPath().equals(filePath)) {
            instance = this.buildSyncProperties(filePath);

        }
        return instance;
    }

    protected SyncProperties buildSyncProperties(String filePath) throws  Exception {
        SyncProperties properties;
        try {
            properties = new SyncProperties(filePath);
        } catch (Exception ex) {
            File file = new File(filePath);
            // The boolean result of delete is ignored; a second failure propagates to the caller.
            file.delete();
            properties = new SyncProperties(filePath);
        }
        return properties;
    }

    public SyncNetWorkMonitor getSyncNetWorkMonitor() {
        return new SyncNetWorkMonitor();
    }
}
