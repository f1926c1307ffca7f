/*
 * Preloads the start of video URLs into a disk cache through one of two backends, a native cache
 * manager or a local proxy server, chosen by cacheMode with proxy as the default. The single
 * instance is built in a static block after the cache path is read, and construction starts the
 * chosen backend. preload and preloadList go through startLoad, which runs at most two tasks in
 * loadingTasks and parks the rest in pendingUris. drainQueueTask, posted with a 500 ms delay,
 * moves parked URIs into free slots. Backend callbacks remove finished URIs from loadingTasks, and
 * cancel, pause and resume work on that map.
 */
package unnamed;

import android.net.Uri;

import com.talvetra.mdlog.MDLog;
import com.talvetra.wowo.wowoplayerlib.VodPlayer;
import com.talvetra.wwutil.FileUtil;
import com.dorviria.proxy.PreloadTaskInfo;
import com.dorviria.proxy.ProxyPreload;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.momoplayer.cache.WBCacheManager;
import tv.danmaku.ijk.media.momoplayer.cache.WBHttpCallbackInfo;

public class MediaPreloader
{
    public static final int MODE_NATIVE = 0;
    public static final int MODE_PROXY = 1;

    /**
     * Thread type passed to WowoService.execute for both start-up cache clean-up tasks.
     */
    private static final int CLEAN_THREAD_TYPE = 2;

    /**
     * Starting value of preloadDuration, which each new task receives.
     */
    private static final long DEFAULT_DELAY_MS = 2000;
    private static String cachePath;
    private static final MediaPreloader INSTANCE;
    private boolean initialized;

    /**
     * cachePath has to be set before the constructor runs, since both backend initialisers pass it
     * on.
     */
    static
    {
        initCachePath();
        INSTANCE = new MediaPreloader();
    }

    private String logTag = "IJKMediaPreLoader";
    private boolean enabled = true;
    private long preloadDuration = DEFAULT_DELAY_MS;
    /**
     * 300 * 1024 = 307200, passed as the size argument of every new preload task.
     */
    private long preloadSize = 300 * 1024;
    /**
     * Maps each URI being preloaded to its backend task id; its size is what startLoad and
     * drainQueueTask compare against the limit of two.
     */
    private Map<Uri, Integer> loadingTasks = new ConcurrentHashMap();
    /**
     * URIs waiting for a free slot, oldest first; reads and writes lock on the list itself, apart
     * from the instance lock.
     */
    private LinkedList<Uri> pendingUris = new LinkedList<>();

    private WBCacheManager cacheManager;
    private ProxyPreload proxyPreload;
    private int cacheMode = MODE_PROXY;

    private MediaPreloader()
    {
        // cacheMode already holds its initializer MODE_PROXY here, because field initializers run
        // before the constructor body.
        if (cacheMode == MODE_NATIVE)
        {
            initNativeCache();
        } else if (cacheMode == MODE_PROXY)
        {
            initProxy();
        }

        // preloadDuration is 2000 at this point, so the cap only takes effect if the default rises
        // above 5000.
        if (preloadDuration > 5000)
        {
            preloadDuration = 5000;
        }
    }

    public boolean isProxyMode()
    {
        return cacheMode == MODE_PROXY;
    }

    private static void initCachePath()
    {
        cachePath = AppConfig2.getFeedVideoDir().getAbsolutePath();
    }

    public static MediaPreloader getInstance()
    {
        return INSTANCE;
    }

    /**
     * Starts the requested backend before switching modes; each initialiser returns early when its
     * object exists, so switching back and forth reuses the earlier objects and both can stay
     * alive.
     */
    public void setProxyEnabled(boolean enabled)
    {
        if (enabled)
        {
            initProxy();
        } else
        {
            initNativeCache();
        }
        this.cacheMode = enabled ? MODE_PROXY : MODE_NATIVE;
    }

    private synchronized void initNativeCache()
    {
        // Once cacheManager is set this returns at once, even if the setup below failed part way.
        if (cacheManager != null) return;

        cacheManager = new WBCacheManager();
        // The start-up clean-up runs on another thread with a limit of 128 * 1024 * 1024 =
        // 134217728, while clearCache uses 300 MB.
        WowoService.execute(CLEAN_THREAD_TYPE, new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    MDLog.d("ijkPlayer", "ijk begin clean cache");
                    long cacheLimitSize  = 128 * 1024 * 1024;
                    cacheManager.nativeSetCacheLimit(cacheLimitSize);
                    cacheManager.nativeClearExpiredCacheWithPath(cachePath);
                    MDLog.d("ijkPlayer", "ijk end clean cache");
                } catch (Throwable e)
                {
                    MDLog.printErrStackTrace("ijkPlayer", e);
                }
            }
        });

        try
        {
            cacheManager.initHttpCallback(new WBCacheManager.HttpCallbackInterface()
            {
                @Override
                public void httpRequestCallback(WBHttpCallbackInfo wbHttpCallbackInfo)
                {

                }

                @Override
                public void httpResponseCallback(WBHttpCallbackInfo info)
                {
                    // The response URL is parsed back into a Uri so it equals the key stored by
                    // startLoad, which frees that slot.
                    Uri uri = Uri.parse(info.mRequestUrl);
                    loadingTasks.remove(uri);
                    if (AppUtils.debugMode)
                    {
                        MDLog.d("ijkPlayer", " load completed: %s  loading %d  pending  %d",
                                info.mRequestKey, loadingTasks.size(), pendingUris.size());
                    }
                }

                @Override
                public void cacheManagerNetworkState(int state)
                {
                    // The player gets true only when the reported state equals
                    // WBCacheManager.CacheManagerNetworkMode.
                    VodPlayer.getInstance().setCacheNetworkMode(state == WBCacheManager.CacheManagerNetworkMode);
                }

                @Override
                public void netStatisticsCallback(String uuid, String url, int size)
                {
                    MDLog.d("ijkPlayer", "uuid=" + uuid + " url=" + url + "size=" + size);
                }

                @Override
                public String httpGetProxyPathCallback()
                {
                    return null;
                }
            });

            // Any failure while registering the callback or creating the manager is ignored, and
            // since cacheManager is already set, initNativeCache will not retry.
            cacheManager.createCacheManager(cachePath);
        } catch (Throwable e)
        {
        }
    }

    private synchronized void initProxy()
    {
        if (proxyPreload != null) return;
        proxyPreload = new ProxyPreload();
        proxyPreload.proxyInit(cachePath, "127.0.0.1", 9001, 8, 4);
        proxyPreload.proxyHttpServerStart();

        JSONObject jsonObject = new JSONObject();
        try
        {
            // The proxy receives its settings as JSON text, here {"cache_max_limit_size":512}.
            jsonObject.put("cache_max_limit_size", 512);
            String sendMsg = jsonObject.toString();
            MDLog.d("ijkPlayer", "json = " + sendMsg);
            proxyPreload.proxySetConfig(sendMsg);
        } catch (JSONException e)
        {
        }

        WowoService.execute(CLEAN_THREAD_TYPE, new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    MDLog.d("ijkPlayer", "ijk begin clean cache");
                    proxyPreload.proxyClearCache();
                    MDLog.d("ijkPlayer", "ijk end clean cache");
                } catch (Throwable e)
                {
                    MDLog.printErrStackTrace("ijkPlayer", e);
                }
            }
        });

        try
        {
            proxyPreload.setOnPreloadTaskCompleteListener(new ProxyPreload.OnPreloadTaskCompleteListener()
            {
                @Override
                public void onPreloadTaskComplete(int type, String url, String cacheKey, String cachePath,
                                                  long complete_total_size, PreloadTaskInfo info)
                {
                    if (url != null)
                    {
                        Uri uri = Uri.parse(url);
                        // A task ending with reason code 6 stays in loadingTasks and keeps its
                        // slot taken; every other code frees it.
                        if (info.mEndReasonCode != 6)
                        {
                            loadingTasks.remove(uri);
                        }
                        if (AppUtils.debugMode)
                            MDLog.d("ijkPlayer", " load completed: %s  loading %d  pending  %d",
                                    url, loadingTasks.size(), pendingUris.size());

                        // Reports only when the info marks the first network packet at priority 0.
                        if (info.mIsFirstNetworkPacket && info.mPriority == 0)
                        {
                            MDLog.d("ijkPlayer", "isFirstNetworkPacket");
                            reportTaskJson(info.toJsonString());
                        }
                        onPreloadResult(info);
                    }
                }

                @Override
                public void onPreloadError(int errorType, int playModel, String url, String cacheKey,
                                           String cachePath, long complete_total_size, PreloadTaskInfo info)
                {
                    if (url != null)
                    {
                        Uri uri = Uri.parse(url);
                        // Errors always free the slot, unlike completion, where code 6 keeps it.
                        loadingTasks.remove(uri);
                        if (AppUtils.debugMode)
                        {
                            MDLog.d("ijkPlayer", " load error: %s  loading %d  pending  %d size %d",
                                    url, loadingTasks.size(), pendingUris.size(), complete_total_size);
                        }

                        onPreloadResult(info);
                        reportTaskJson(info.toJsonString());
                    }
                }
            });

            proxyPreload.setProxyServerResultListener(new ProxyPreload.ProxyServerResultListener()
            {
                @Override
                public void onProxyServerResult(String json)
                {
                    MDLog.d("ijkPlayer", json);
                    // Any proxy server result switches the player's cache network mode off.
                    VodPlayer.getInstance().setCacheNetworkMode(false);
                }
            });
        } catch (Throwable e)
        {
        }
    }

    public void clearCache()
    {
        // Runs on the caller's thread; native mode first sets the limit to 300 * 1024 * 1024 =
        // 314572800 and then clears expired files.
        if (cacheMode == MODE_NATIVE)
        {
            try
            {
                MDLog.d("ijkPlayer", "ijk begin clean cache");
                long cacheLimitSize = 300 * 1024 * 1024;
                cacheManager.nativeSetCacheLimit(cacheLimitSize);
                cacheManager.nativeClearExpiredCacheWithPath(cachePath);
                MDLog.d("ijkPlayer", "ijk end clean cache");
            } catch (Throwable e)
            {
                MDLog.printErrStackTrace("ijkPlayer", e);
            }
        } else if (cacheMode == MODE_PROXY)
        {
            MDLog.d("ijkPlayer", "ijk begin clean cache");
            proxyPreload.proxyClearCache();
            MDLog.d("ijkPlayer", "ijk end clean cache");
        }
    }

    public void resetCache()
    {
        // Native mode deletes the feed video folder and empties cachePath; proxy mode asks the
        // proxy to drop all of its cache. Both then clear the player's position cache and read
        // cachePath again.
        if (cacheMode == MODE_NATIVE)
        {
            FileUtil.deleteRecursive(AppConfig2.getFeedVideoDir());
            FileUtil.clearDirectory(new File(cachePath));
        } else if (cacheMode == MODE_PROXY)
        {
            proxyPreload.proxyClearAllCache();
        }
        VodPlayer.getInstance().clearPositionCache();
        initCachePath();
    }

    public void preloadList(List<String> list)
    {
        synchronized (pendingUris)
        {
            // Emptying the queue first makes the new list replace any URIs still waiting from an
            // earlier one; tasks already loading keep going.
            pendingUris.clear();
        }

        try
        {
            // An exception from one URL ends the loop, so later URLs in the list are not started.
            for (String url : list)
            {
                startLoad(Uri.parse(url));
            }
        } catch (Exception e)
        {
            MDLog.printErrStackTrace("ijkPlayer", e);
        }
    }

    public void preload(String url)
    {
        try
        {
            startLoad(Uri.parse(url));
        } catch (Exception e)
        {
            MDLog.printErrStackTrace("ijkPlayer", e);
        }
    }

    public int getCacheStatus(Uri uri)
    {
        // Returns the backend's answer for the URI path, or -1 when the call throws or the mode
        // matches neither backend; startLoad treats any positive value as already cached.
        try
        {
            if (cacheMode == MODE_NATIVE)
            {
                return cacheManager.nativeCheckCacheExist(cachePath, uri.getPath());
            } else if (cacheMode == MODE_PROXY)
            {
                return proxyPreload.proxyCheckCacheExist(uri.getPath());
            }
        } catch (Throwable e)
        {
        }

        return -1;
    }

    private synchronized void startLoad(Uri uri)
    {
        // 当前正在播放的视频不缓存
        if (uri.equals(VodPlayer.getInstance().getCurrentUri()))
        {
            return;
        }

        int cacheStatus = getCacheStatus(uri);
        // Only a positive status skips the load; 0 and -1 go on.
        if (cacheStatus > 0)
        {
            return;
        }

        if (AppUtils.debugMode)
        {
            MDLog.d("ijkPlayer", " startLoad:" + uri);
        }

        boolean queued;
        synchronized (pendingUris)
        {
            queued = pendingUris.contains(uri);
        }
        // A URI that is already loading or waiting is dropped, so one URL never holds two slots or
        // two queue places.
        if (loadingTasks.containsKey(uri) || queued) return;

        //  最多同时缓存 2 路
        if (loadingTasks.size() >= 2 || VodPlayer.getInstance().isLoading())
        {
            synchronized (pendingUris)
            {
                pendingUris.add(uri);
            }
            // Parks the URI and schedules drainQueueTask to try the queue again in 500 ms.
            PostHandler.postDelayed(logTag, drainQueueTask, 500);
            return;
        }

        // 创建一个新的预加载任务
        int taskId = 0;
        try
        {
            // The URI path is the cache key, falling back to the whole string when the URI has no
            // path, as with an opaque URI.
            String cacheKey = uri.getPath();
            if (cacheKey == null)
            {
                cacheKey = uri.toString();
            }
            if (cacheMode == MODE_NATIVE)
            {
                taskId = cacheManager.createNewCacheTask(uri.toString(), cacheKey, null,
                        0, preloadSize, null, null, preloadDuration);
            } else if (cacheMode == MODE_PROXY)
            {
                // Each proxy task gets a newly generated session.
                String session = proxyPreload.proxyGenerateSession();
                taskId = proxyPreload.proxyAddPreloadTaskWithPreloadDuration(uri.toString(), cacheKey,
                        0, preloadSize, preloadDuration, "media-store.example", 2, 5000000, session);
            }
        } catch (Throwable e)
        {
        }

        // An id of 0 or less, including when task creation threw, leaves the URI untracked, so a
        // later request can try it again.
        if (taskId > 0)
        {
            loadingTasks.put(uri, taskId);
            if (AppUtils.debugMode)
            {
                MDLog.d("ijkPlayer", " loading uri:  " + uri + "  loading " + loadingTasks.size() + "  pending  " + pendingUris.size());
            }
        }
    }

    /**
     * Does nothing when enabled is false. Native tasks are destroyed on a background thread and
     * proxy tasks are only forgotten here; either way the URI leaves both loadingTasks and
     * pendingUris, which frees its slot.
     */
    public synchronized void cancelLoad(final Uri uri)
    {
        if (!enabled) return;

        // 取消任务
        if (loadingTasks.containsKey(uri))
        {
            final Integer taskId = loadingTasks.get(uri);

            if (taskId != null)
            {
                if (cacheMode == MODE_NATIVE)
                {
                    WowoService.execute(3, new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                cacheManager.destroyCacheTask(taskId, uri.getPath());
                            } catch (Throwable e)
                            {
                            }
                        }
                    });
                } else if (cacheMode == MODE_PROXY)
                {
                }

                // The entry is removed at once, without waiting for the background destroy to
                // finish.
                loadingTasks.remove(uri);
            }
        }

        synchronized (pendingUris)
        {
            if (pendingUris.contains(uri))
            {
                pendingUris.remove(uri);
            }
        }

        if (AppUtils.debugMode)
            MDLog.d("ijkPlayer", " cancelLoad : " + uri);
    }

    /**
     * Fills free slots from the head of the queue: with one task loading it takes one URI, with
     * none it takes up to two. It posts itself again after 500 ms while URIs are still waiting.
     */
    private Runnable drainQueueTask = new Runnable()
    {
        @Override
        public void run()
        {
            PostHandler.cancel(logTag);
            if (pendingUris.isEmpty()) return;

            if (loadingTasks.size() < 2)
            {
                int demand = 2 - loadingTasks.size();
                List<Uri> next = new LinkedList<>();
                synchronized (pendingUris)
                {
                    int count = pendingUris.size();
                    // The bound is fixed before the loop, for example demand 2 and count 1 takes
                    // one URI.
                    for (int i = 0; i < Math.min(demand, count); i++)
                    {
                        next.add(pendingUris.remove());
                    }
                }

                // startLoad runs outside the pendingUris lock, since it takes that lock itself and
                // may put the URI straight back when the player is loading.
                for (Uri u : next)
                {
                    startLoad(u);
                }
            }

            if (!pendingUris.isEmpty())
            {
                PostHandler.postDelayed(logTag, this, 500);
            }
        }
    };

    /**
     * Native tasks are destroyed in the background but stay in loadingTasks with their old ids, so
     * resumeLoading can rebuild them and their slots stay taken meanwhile; proxy tasks are left
     * running.
     */
    public synchronized void pauseLoading()
    {
        if (!enabled) return;

        for (Map.Entry<Uri, Integer> entry : loadingTasks.entrySet())
        {
            final Uri uri = entry.getKey();
            final int taskId = entry.getValue();

            if (cacheMode == MODE_NATIVE)
            {
                WowoService.execute(3, new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            cacheManager.destroyCacheTask(taskId, uri.getPath());
                        } catch (Throwable e)
                        {
                        }
                    }
                });
            } else if (cacheMode == MODE_PROXY)
            {
            }

            if (AppUtils.debugMode)
            {
                MDLog.d("ijkPlayer", " loading uri paused : " + uri);
            }
        }
    }

    public synchronized void resumeLoading()
    {
        if (!enabled) return;

        // Native mode creates a fresh task for each entry and stores the new id; proxy mode only
        // removes each URI from the map. Removing entries while looping is allowed on a
        // ConcurrentHashMap.
        for (Map.Entry<Uri, Integer> entry : loadingTasks.entrySet())
        {
            final Uri uri = entry.getKey();
            int taskId = entry.getValue();

            // 创建一个新的预加载任务
            try
            {
                if (cacheMode == MODE_NATIVE)
                {
                    taskId = cacheManager.createNewCacheTask(uri.toString(), uri.getPath(), null,
                            0, preloadSize, null, null, preloadDuration);
                } else if (cacheMode == MODE_PROXY)
                {
                }
            } catch (Throwable e)
            {
            }

            if (cacheMode == MODE_NATIVE)
            {
                // If creation threw, taskId still holds the old id, so the entry stays with that
                // id.
                if (taskId != 0)
                {
                    loadingTasks.put(uri, taskId);
                } else
                {
                    loadingTasks.remove(uri);
                }
            } else if (cacheMode == MODE_PROXY)
            {
                loadingTasks.remove(uri);
            }

            if (AppUtils.debugMode)
            {
                MDLog.d("ijkPlayer", " loading uri resumed : " + uri.toString());
            }
        }
    }

    public Uri getPlayUri(Uri uri, String poolName)
    {
        // Native mode plays the original URI; proxy mode asks the proxy for a URL built from the
        // URI, its path and the pool name. Any other mode gives null.
        if (cacheMode == MODE_NATIVE)
        {
            return uri;
        } else if (cacheMode == MODE_PROXY)
        {
            return Uri.parse(proxyPreload.proxySwitchPlayURL(uri.toString(), uri.getPath(), poolName));
        }
        return null;
    }

    public int getCacheMode()
    {
        return cacheMode;
    }

    private void onPreloadResult(PreloadTaskInfo info)
    {
    }

    private void reportTaskJson(String info)
    {
    }
}
