package com.talvetra.wwutil;

import android.app.Activity;

/**
 * Other names of StatusBarUtils.setTransparent.
 */
public class WindowUtils extends StatusBarUtils {

    public static void setTranslucentStatus(Activity activity) {
        setTransparent(activity);
    }

    public static void setup(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStyle(Activity activity) {
        setTransparent(activity);
    }
}
