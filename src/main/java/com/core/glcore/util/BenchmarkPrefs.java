/*
 * Stores and reads one integer level in the app's default shared preferences, and writes it
 * synchronously through commit so that a read right afterwards sees the new value.
 */
package com.core.glcore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class BenchmarkPrefs {
    private static final String KEY_LEVEL = "gpu_benmark_level";

    public static SharedPreferences getPrefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    public static SharedPreferences.Editor getEditor(Context ctx) {
        return getPrefs(ctx).edit();
    }

    public static void setLevel(Context ctx, int level) {
        getEditor(ctx).putInt(KEY_LEVEL, level).commit();
    }

    public static int getLevel(Context ctx) {
        // Returns 0 when no level has been stored yet.
        return getPrefs(ctx).getInt(KEY_LEVEL, 0);
    }
}
