// Stand-in for the glcore GL camera SDK's logger (com.core.glcore.util.Log4Cam): writes to android.util.Log.
package com.core.glcore.util;

import android.util.Log;

public class Log4Cam {
    private static final String TAG = "Log4Cam";

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, "exception", e);
    }
}
