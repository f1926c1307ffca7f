package unnamed;

import android.os.Looper;

import com.talvetra.wwutil.MainThreadPoster;

/**
 * Runs work on the main thread: at once when already there, posted (also runOnBackground, behind
 * the current work), or delayed under a tag that cancel drops.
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

    /**
     * Runs the work later, behind what the main thread is doing now (its one caller starts an
     * animation on a list row from the row's bind): animators and views need the main Looper.
     */
    public static void runOnBackground(Runnable runnable) {
        MainThreadPoster.post2(runnable);
    }
}
