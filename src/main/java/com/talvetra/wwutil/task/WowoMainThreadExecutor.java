package com.talvetra.wwutil.task;

import com.talvetra.wwutil.MainThreadPoster;

/**
 * Runs work on the main thread; another name of MainThreadPoster.
 */
public class WowoMainThreadExecutor extends MainThreadPoster {

    public static void post(Runnable runnable) {
        post2(runnable);
    }
}
