package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric's start call: the kits it is given report nothing. */
public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
