/*
 * Static holders for the application context, a Handler and a debug flag; init sets all three, and
 * DEBUGGABLE reads true until then.
 */
package com.talvetra.framework;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

public class Framework {

    static Context context;
    static Handler handler = null;

    public static void init(Application application, boolean debug) {
        context = application;
        // new Handler() binds to the calling thread's Looper, so init must run on the main thread.
        handler = new Handler();
        DEBUGGABLE = debug;
    }

    public static Handler getMainHandler() {
        return handler;
    }

    public static boolean DEBUGGABLE = true;

}
