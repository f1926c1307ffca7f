package unnamed;

import android.os.Looper;

import com.talvetra.wwutil.MainThreadPoster;

/**
 * Runs work on the main thread (at once when already there, posted, or delayed under a tag that
 * cancel drops) or on a background thread.
 */
public class ThreadUtils {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadPoster.post2(runnable);
        }
    }

    public static void postOnUiThread(Runnable runnable) {
        MainThreadPoster.post2(runnable);
    }

    public static void postDelayed(Object tag, Runnable runnable, long delayMillis) {
        MainThreadPoster.postDelayed2(tag, runnable, delayMillis);
    }

    /**
     * Drops every delayed runnable posted under tag that has not run yet.
     */
    public static void cancel(Object tag) {
        MainThreadPoster.removeAllCallbacks(tag);
    }

    public static void runOnBackground(Runnable runnable) {
        com.talvetra.wwutil.task.ThreadUtils.execute(com.talvetra.wwutil.task.ThreadUtils.TYPE_INNER, runnable);
    }
}
