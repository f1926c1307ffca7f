package dynamicresource;

import android.support.annotation.WorkerThread;

/**
 * Fetches one resource on the calling (worker) thread: download, check, unpack, mark current.
 */
class ResourceFetcher {

    private static final ResourceFetcher INSTANCE = new ResourceFetcher();

    static ResourceFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * True when the resource is now on disk and enabled.
     */
    @WorkerThread
    boolean fetch(ResourceItem item) {
        return item != null && ResourceDownloader.getInstance().install(item, null) == null;
    }
}
