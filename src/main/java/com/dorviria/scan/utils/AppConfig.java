/*
 * Stores and reads app settings in one SharedPreferences file, opened through the application
 * context on every call. Each put method opens its own editor and calls apply(). The in-memory
 * value changes at once and the disk write happens later, so two puts are never grouped into one
 * atomic write. Dates are kept through the long methods as epoch milliseconds, with -1 standing
 * for a null date.
 */
package com.dorviria.scan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorviria.scan.app.MAppContext;

import java.util.Date;

public class AppConfig {
    private static final String PREFS_NAME = "mn_app_config";

    /**
     * Callers share these key names. Values are stored under the string values, not the constant
     * names, so changing a value leaves data saved under the old string unread.
     */
    public interface ConfigKeys  {
        public static final String KEY_FEATURE_ID = "key_feature_id";

        public static final String KEY_FIRST_CLUSTER_FINISH= "key_first_cluster_finish";

        public static final String KEY_GPU_BENCHMARK_LEVEL= "key_gpu_benmark_level";

    }

    static SharedPreferences getPrefs() {
        return MAppContext.getContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    static SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    public static void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    public static void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static void putFloat2(String key, float value) {
        getEditor().putFloat(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public static void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    /**
     * A null date is saved as -1, so it reads back later as a Date at -1 milliseconds rather than
     * as null.
     */
    public static void putDate(String key, Date timeToCache) {
        long timeStamp = -1;
        if (timeToCache != null) {
            timeStamp = timeToCache.getTime();
        }
        putLong2(key, timeStamp);
    }
    public static Boolean getBoolean2(String key, boolean defHint) {
        return getPrefs().getBoolean(key, defHint);
    }

    public static Integer getInt2(String key, int defHint) {
        return getPrefs().getInt(key, defHint);
    }

    public static Float getFloat2(String key, float defHint) {
        return getPrefs().getFloat(key, defHint);
    }

    public static Long getLong2(String key, long defHint) {
        return getPrefs().getLong(key, defHint);
    }
    public static String getString3(String key,String defHint)
    {
        return getPrefs().getString(key, defHint);
    }

    /**
     * The default is lastTime in milliseconds, or -1 when lastTime is null, so the result is never
     * null.
     */
    public static Date getDate(String key, Date lastTime) {
        long timeStamp = -1;
        if (lastTime != null) {
            timeStamp = lastTime.getTime();
        }
        return new Date(getLong2(key, timeStamp));
    }
}
