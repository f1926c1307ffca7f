package unnamed;

/**
 * MainThreadPoster under the names some callers use: post, postWithTag, postDelayed and
 * cancel(tag) are its post3, postUntagged, postDelayed3 and cancelAll.
 */
public class PostHandler extends MainThreadPoster {

    public static void post(Runnable runnable) {
        post3(runnable);
    }

    public static void postWithTag(Object tag, Runnable runnable) {
        postUntagged(tag, runnable);
    }

    public static void postDelayed(Object tag, Runnable runnable, long delayMill) {
        postDelayed3(tag, runnable, delayMill);
    }

    public static void cancel(Object tag) {
        cancelAll(tag);
    }
}
