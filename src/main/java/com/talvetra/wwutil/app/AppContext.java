package com.talvetra.wwutil.app;

import android.content.ContentResolver;
import android.content.Context;

import unnamed.AppUtils;

/**
 * The name the utility libraries use for AppUtils; the names below forward to it.
 */
public class AppContext extends AppUtils {

    public static Context getContext() {
        return getAppContext();
    }

    public static String getPackageName() {
        return getMainPackageName();
    }

    public static ContentResolver getContentResolver() {
        return getContentResolver2();
    }

    public static boolean isRunningInMainThread() {
        return isMainThread();
    }

    public static boolean isAppOnForeground() {
        return isMainProcessForeground();
    }
}
