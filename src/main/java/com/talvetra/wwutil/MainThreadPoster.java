/*
 * Posts runnables to a Handler on the main looper, which is created on first use. Delayed posts
 * are also recorded per tag, so they can be cancelled through the tag later. Entries are dropped
 * only by the remove methods, never when a runnable runs. The tag map has weak keys, so an
 * otherwise unreachable tag's entry can vanish while its runnables stay queued in the Handler.
 */
package com.talvetra.wwutil;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LogUtil;

/**
 * 向主线程投递任务；延时任务按tag记录，可按tag移除
 */
public class MainThreadPoster {

    /**
     * Map access goes through a synchronized wrapper. Check-then-act sequences also lock the map
     * itself. The copy-on-write lists can be iterated without a lock.
     */
    private static final Map<Object, List<Runnable>> tagRunnables = Collections.synchronizedMap(new WeakHashMap<>());
    private static Handler handler;

    public static void post2(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }

        // Runnables posted here are not recorded under any tag.
        getHandler().post(runnable);
    }

    @Deprecated
    public static void postIgnoringTag(Object tag, Runnable runnable) {
        post2(runnable);
    }

    public static void postAtFrontOfQueue2(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }

        // Runs before any message already pending in the main queue.
        getHandler().postAtFrontOfQueue(runnable);
    }

    public static void postDelayed2(Object tag, Runnable runnable, long delayMill) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }

        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }

        // A delay of zero or less is rejected, not posted immediately.
        if (delayMill <= 0) {
            throw new IllegalArgumentException("delayMill <= 0");
        }

        synchronized (tagRunnables) {
            List<Runnable> runnables = tagRunnables.get(tag);
            if (runnables == null) {
                runnables = new CopyOnWriteArrayList<>();
                tagRunnables.put(tag, runnables);
            }

            // A duplicate is not added to the list again but is still posted again below. One
            // runnable can therefore be pending twice under a single entry.
            if (!runnables.contains(runnable)) {
                runnables.add(runnable);
            }
        }

        getHandler().postDelayed(runnable, delayMill);
    }

    public static void removeCallbacks2(Object tag, Runnable runnable) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }

        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }

        List<Runnable> runnables = tagRunnables.get(tag);
        if (runnables != null) {
            if (runnables.contains(runnable)) {
                // Handler.removeCallbacks drops every pending post of this runnable, including
                // copies posted under other tags or through post2.
                getHandler().removeCallbacks(runnable);

                try {
                    runnables.remove(runnable);
                } catch (UnsupportedOperationException e) {
                    LogUtil.logThrowable(e);
                }
            }

            synchronized (tagRunnables) {
                // The entry is removed only if it still maps to this same, now empty list. That
                // check is made under the lock, so a list added concurrently is kept.
                if (runnables.isEmpty() && tagRunnables.get(tag) == runnables) {
                    tagRunnables.remove(tag);
                }
            }
        }
    }

    public static void removeAllCallbacks(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }

        List<Runnable> runnables = tagRunnables.get(tag);
        if (runnables != null) {
            // The copy-on-write list iterates over a snapshot, so concurrent additions during the
            // loop neither throw nor get cancelled.
            for (Runnable runnable : runnables) {
                getHandler().removeCallbacks(runnable);
            }
        }

        tagRunnables.remove(tag);
    }

    private static Handler getHandler() {
        // The lock makes sure only one Handler is ever created, even when the first calls come
        // from several threads.
        synchronized (MainThreadPoster.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }

        return handler;
    }
}
