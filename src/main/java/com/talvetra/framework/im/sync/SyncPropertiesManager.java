/*
 * Opens SyncProperties files through one static cache that all manager instances share.
 * getProperties returns the cached object when the path matches; otherwise it opens the file and
 * replaces the cache. open deletes a file that fails to load and creates it again.
 */
package com.talvetra.framework.im.sync;

import java.io.File;

public class SyncPropertiesManager {
    private static SyncProperties cached = null;

    public final SyncProperties getProperties(String path) throws Exception {
        if (cached != null && cached.getPath().equals(path))
            return cached;
        return cached = open(path);
    }

    protected SyncProperties open(String path) throws Exception {
        try {
            return new SyncProperties(path);
        } catch(Exception e) {
            // 文件损坏时删除后重新创建
            new File(path).delete();
            return new SyncProperties(path);
        }
    }

    public SyncPendingQueue newPendingQueue() {
        return new SyncPendingQueue();
    }
}
