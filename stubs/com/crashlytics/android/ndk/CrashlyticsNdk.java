package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

/** Stand-in for the Crashlytics NDK kit (not served anywhere). */
public class CrashlyticsNdk extends Kit {
}
