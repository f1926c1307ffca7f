package com.dorviria.proxy;

import android.content.Context;

/**
 * Holds the application context for the media proxy; set once when the application starts.
 */
public class ProxyContextHolder {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

}
