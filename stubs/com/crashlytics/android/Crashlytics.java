package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics crash reporter (not served anywhere): logged exceptions go to the log only. */
public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
        Log.w("Crashlytics", throwable);
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserName(String name) {
    }
}
