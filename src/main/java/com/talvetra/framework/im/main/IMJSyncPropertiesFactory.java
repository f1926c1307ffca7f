/*
 * Keeps sync property files in a "sync" folder under the app's files directory, creating the
 * folder when missing, and supplies IMJSyncNetWorkMonitor as the network monitor.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.WowoKit;
import com.talvetra.framework.im.sync.SyncNetWorkMonitor;
import com.talvetra.framework.im.sync.SyncProperties;
import com.talvetra.framework.im.sync.SyncPropertiesFactory;

import java.io.File;

public class IMJSyncPropertiesFactory extends SyncPropertiesFactory {

    protected SyncProperties buildSyncProperties(String name) throws Exception {
        File dir = new File(WowoKit.getContext().getFilesDir(), "sync");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Passes the superclass an absolute path inside that folder, such as files/sync/<name>.
        return super.buildSyncProperties(new File(dir, name).getAbsolutePath());
    }

    public SyncNetWorkMonitor getSyncNetWorkMonitor() {
        return new IMJSyncNetWorkMonitor();
    }

}
