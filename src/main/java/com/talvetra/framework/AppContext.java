/*
 * Holds process-wide statics that init sets: the application context, a Handler bound to the
 * calling thread's Looper, and an enabled flag.
 */
package com.talvetra.framework;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class AppContext {

    static Context appContext;
    static Handler mainHandler;

    public static boolean enabled = true;

    public static void init(Application context, boolean _enabled) {
        appContext = context;
        mainHandler = new Handler();
        enabled = _enabled;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }
}
