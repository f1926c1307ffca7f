package com.talvetra.wwutil;

import android.app.Activity;

/**
 * Another name of StatusBarUtils.setTransparent.
 */
public class ActivityUtils extends StatusBarUtils {

    public static void setupActivity(Activity activity) {
        setTransparent(activity);
    }
}
