/*
 * Holds the process-wide encryption settings: a replaceable EncProvider, which starts as
 * DefaultEncProvider, and an Android Context. init sets both together. isEnabled and getProvider
 * read the current provider, so init should run before requests are built.
 */
package com.talvetra.momoenc;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talvetra.mdlog.MDLog;

import unnamed.DefaultEncProvider;
import unnamed.EncProvider;

public class MomoEncConfig {

    @NonNull
    private static EncProvider provider = new DefaultEncProvider();
    public static Context context;

    public static final String LOG_TAG = "momoenc";

    public static void logError(Throwable e){
        MDLog.printErrStackTrace(LOG_TAG, e);
    }

    public static boolean isEnabled(){
        return provider.isEnabled();
    }
    public static synchronized EncProvider getProvider() {
        return provider;
    }

    public static synchronized void setContext(Context c) {
        context = c;
    }

    public static synchronized void init(Context c, EncProvider p) {
        context = c;
        provider = p;
    }
}
