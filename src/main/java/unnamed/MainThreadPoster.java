/*
 * Posts runnables to the main thread through one lazily created Handler on the main Looper.
 * Delayed posts are grouped under a caller tag in a shared map, so they can be cancelled one at a
 * time with cancel or all together with cancelAll. Immediate posts are not tracked. Entries stay
 * in the map after their runnable has run, and leave it only through the cancel calls or once the
 * tag is no longer referenced.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainThreadPoster {

    private static Handler mainHandler = null;

    /**
     * Weak keys let a tag's entry disappear once the tag is unreachable. The lists are
     * copy-on-write, so cancelAll can iterate while other threads add.
     */
    private static final Map<Object, List<Runnable>> tagRunnables = Collections.synchronizedMap(new WeakHashMap<Object, List<Runnable>>());

    /**
     * post 在主线程中执行runnable，无标记
     *
     * @param runnable runnable
     */
    public static void post3(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        getHandler().post(runnable);
    }

    /**
     * postUntagged 在主线程中执行runnable，无标记
     *
     * @param runnable runnable
     */
    @Deprecated
    public static void postUntagged(Object tag, Runnable runnable) {
        post3(runnable);
    }

    public static void postAtFront(Runnable runnable) {
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        // postAtFrontOfQueue runs the runnable before every message already queued, rather than
        // after them.
        getHandler().postAtFrontOfQueue(runnable);
    }

    /**
     * post 延迟时间在主线程中执行，需要设置标记，可以在后面cancel掉延迟执行runnable
     *
     * @param tag        标记
     * @param runnable   runnable
     * @param delayMill  延迟时间
     */
    public static void postDelayed3(Object tag, Runnable runnable, long delayMill) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        // Zero or negative delays are rejected, so immediate work must go through post3 or
        // postAtFront.
        if (delayMill <= 0) {
            throw new IllegalArgumentException("delayMill <= 0");
        }
        List<Runnable> runnabless;
        // Lookup and insert run under the map's own lock, so two threads posting under a new tag
        // share one list instead of one overwriting the other.
        synchronized (tagRunnables) {
            runnabless = tagRunnables.get(tag);
            if (runnabless == null) {
                runnabless = new CopyOnWriteArrayList<>();
                tagRunnables.put(tag, runnabless);
            }
            //list中可能有重复的run，只存一份
            if (!runnabless.contains(runnable)) {
                runnabless.add(runnable);
            }
        }
        // Posting the same runnable twice schedules it twice, even though the list keeps it only
        // once; removeCallbacks in cancel drops every pending copy.
        getHandler().postDelayed(runnable, delayMill);
    }

    /**
     * cancel 延迟执行runnable
     *
     * @param tag        标记
     * @param runnable   通过tag在延迟消息队列中删除的runnable
     */
    public static void cancel(Object tag, Runnable runnable) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        if (runnable == null) {
            throw new IllegalArgumentException("runnable is null");
        }
        List<Runnable> runnabless = tagRunnables.get(tag);
        if (runnabless == null) {
            return;
        }
        if (runnabless.contains(runnable)) {
            getHandler().removeCallbacks(runnable);
            try {
                runnabless.remove(runnable);
            } catch (java.lang.UnsupportedOperationException e) {
            }
        }
        // The tag is dropped only if its list is empty and is still the list read above, so a list
        // another thread has just put in place is kept.
        synchronized (tagRunnables) {
            if (runnabless.isEmpty() && tagRunnables.get(tag) == runnabless) {
                tagRunnables.remove(tag);
            }
        }
    }

    /**
     * cancel 延迟执行runnable
     *
     * @param tag        标记
     */
    public static void cancelAll(Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag is null");
        }
        List<Runnable> runnabless = tagRunnables.get(tag);
        if (runnabless == null) {
            return;
        }
        // Iterating the copy-on-write list walks a snapshot, so runnables added during the loop
        // are not cancelled.
        for (Runnable runnable : runnabless) {
            getHandler().removeCallbacks(runnable);
        }
        tagRunnables.remove(tag);
    }

    public static Handler getHandler() {
        // Double-checked creation builds the Handler once, on first use from any thread. It is
        // bound to the main Looper whichever thread calls.
        if (null == mainHandler) {
            synchronized (MainThreadPoster.class) {
                if (null == mainHandler) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}
