/*
 * Wraps android.util.Log under a fixed tag with a message prefix, and drops every call unless the
 * debug flag is on.
 */
package com.talvetra.referee;

import android.util.Log;

/**
 * 日志
 */
public class RefereeLog {
    private static final String TAG = "h";

    /**
     * Off by default. Only code in this package can switch it, through setDebugEnabled.
     */
    private static boolean debugEnabled = false;

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(TAG, "referee----" + msg);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, "referee----" + msg);
        }
    }

    public static void warn(String msg) {
        if (debugEnabled) {
            Log.w(TAG, "referee----" + msg);
        }
    }

    /**
     * Logs the throwable with an empty message, so the stack trace carries all the content.
     */
    public static void error(Throwable throwable) {
        if (debugEnabled) {
            Log.e(TAG, "", throwable);
        }
    }

    static void setDebugEnabled(boolean debugEnabled) {
        RefereeLog.debugEnabled = debugEnabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
