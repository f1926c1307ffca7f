// Stand-in for the ijkplayer fork's native media cache (not served). It keeps no files: a cache
// task is accepted and reported finished at once through the HTTP callback, and nothing counts
// as cached.
package tv.danmaku.ijk.media.momoplayer.cache;

import java.util.concurrent.atomic.AtomicInteger;

public class WBCacheManager {
    /** The network state the callback reports while the cache fetches from the network. */
    public static final int CacheManagerNetworkMode = 1;

    public interface HttpCallbackInterface {
        void httpRequestCallback(WBHttpCallbackInfo info);

        void httpResponseCallback(WBHttpCallbackInfo info);

        void cacheManagerNetworkState(int state);

        void netStatisticsCallback(String uuid, String url, int size);

        String httpGetProxyPathCallback();
    }

    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    private HttpCallbackInterface callback;
    private long cacheLimit;
    private String cachePath;

    public void initHttpCallback(HttpCallbackInterface callback) {
        this.callback = callback;
    }

    public void createCacheManager(String cachePath) {
        this.cachePath = cachePath;
    }

    public void nativeSetCacheLimit(long bytes) {
        cacheLimit = bytes;
    }

    public void nativeClearExpiredCacheWithPath(String path) {
    }

    public int nativeCheckCacheExist(String path, String key) {
        return 0;
    }

    public int createNewCacheTask(String url, String key, String headers, long offset, long size,
                                  String proxy, String extra, long durationMs) {
        int id = nextTaskId.getAndIncrement();
        if (callback != null) {
            WBHttpCallbackInfo info = new WBHttpCallbackInfo();
            info.mRequestUrl = url;
            info.mRequestKey = key;
            callback.httpRequestCallback(info);
            callback.httpResponseCallback(info);
        }
        return id;
    }

    public void destroyCacheTask(int taskId, String key) {
    }
}
