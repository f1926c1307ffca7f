package com.talvetra.wwutil;

/**
 * Runs work on the main thread; another name of MainThreadPoster.
 */
public class UIPoster extends MainThreadPoster {

    public static void post(Runnable runnable) {
        post2(runnable);
    }
}
