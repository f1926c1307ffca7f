/*
 * Writes tagged error and debug log lines only when MAppContext.DEBUG is set, joining any
 * arguments with spaces. It also measures elapsed wall-clock time between a markTime call and a
 * later logElapsed call that use the same mark.
 */
package com.dorviria.scan.utils;

import android.text.TextUtils;
import android.util.Log;

import com.dorviria.scan.app.MAppContext;

import java.util.HashMap;
import java.util.Map;

public class DebugLog {
    private static String LOG_TAG = "lc_momo_scan_";
    /**
     * Maps each mark name to System.currentTimeMillis() at the time it was marked. The first
     * markTime creates the map, and marking the same name again overwrites the earlier time.
     */
    private static volatile Map<String, Long> markTimes;

    public static void logError(Object...object){
        if (MAppContext.DEBUG) {
            Log.e(LOG_TAG, buildMessage(object));
        }
    }

    public static void logDebug(Object...object){
        if (MAppContext.DEBUG) {
            Log.d(LOG_TAG, buildMessage(object));
        }
    }

    /**
     * Each argument is followed by one space, and null prints as "null": ("fps", 30, null) gives
     * "fps 30 null ".
     */
    private static String buildMessage(Object...object) {
        StringBuilder builder = new StringBuilder();
        if (object == null) {
            return "null ";
        }
        for (Object o : object) {
            builder.append(o == null ? "null":o.toString());
            builder.append(" ");
        }
        return builder.toString();
    }

    public static void markTime(String mark){
        if (markTimes == null) {
            markTimes = new HashMap<String, Long>();
        }
        if (TextUtils.isEmpty(mark)) {
            throw new IllegalArgumentException("mark should not be null");
        }
        long currentTime = System.currentTimeMillis();
        markTimes.put(mark, currentTime);
    }

    /**
     * markTime must be called first with the same mark. The result goes through logError, so it
     * appears only when DEBUG is set, and the value is in milliseconds.
     */
    public static void logElapsed(String mark){
        if (markTimes == null) {
            throw new IllegalArgumentException("please mark point first");
        }
        if (TextUtils.isEmpty(mark)) {
            throw new IllegalArgumentException("mark should not be null");
        }
        Long markTime = markTimes.get(mark);
        long elapsed = System.currentTimeMillis() - markTime;
        logError("time consume with mark_" + mark + "===> " + elapsed + " mm");
    }

}
