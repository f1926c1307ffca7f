/*
 * A thin static front for MDLog. Each method passes a tag, a message and an optional throwable at
 * error, info, warn, debug or verbose level. The Format variants build the message with
 * String.format under Locale.US, so numbers are formatted the same whatever the device locale.
 * Overloads without a tag use the fixed TAG. Every logging method returns 0, and the ignore
 * methods do nothing with the exception they are given.
 */
package com.core.glcore.util;

import com.talvetra.mdlog.MDLog;

import java.util.Locale;

public class LogUtil {
    /**
     * No method in this class reads these flags, and every logging call goes to MDLog
     * unconditionally.
     */
    public static final boolean DEBUG = false;
    public static final boolean ENABLED = true;
    public static final String TAG = "Log4Cam";

    public static int error(String msg) {
        MDLog.e(TAG, msg);
        return 0;
    }

    public static int error(String tag, String msg) {
        MDLog.e(tag, msg);
        return 0;
    }

    public static int errorWithThrowable(String tag, String msg, Throwable tr) {
        MDLog.e(tag, msg, tr);
        return 0;
    }

    /**
     * A format string that does not match its arguments throws from String.format before anything
     * reaches MDLog.
     */
    public static int errorFormat(String tag, String format, Object... args) {
        MDLog.e(tag, String.format(Locale.US, format, args));
        return 0;
    }

    public static int info(String tag, String msg) {
        MDLog.i(tag, msg);
        return 0;
    }

    public static int info(String msg) {
        MDLog.i(TAG, msg);
        return 0;
    }

    public static int infoWithThrowable(String tag, String msg, Throwable tr) {
        MDLog.i(tag, msg, tr);
        return 0;
    }

    public static int infoFormat(String tag, String format, Object... args) {
        MDLog.i(tag, String.format(Locale.US, format, args));
        return 0;
    }

    public static int warn(String tag, String msg) {
        MDLog.w(tag, msg);
        return 0;
    }

    public static int warnWithThrowable(String tag, String msg, Throwable tr) {
        MDLog.w(tag, msg, tr);
        return 0;
    }

    public static int warnFormat(String tag, String format, Object... args) {
        MDLog.w(tag, String.format(Locale.US, format, args));
        return 0;
    }

    public static int debug(String tag, String msg) {
        MDLog.d(tag, msg);
        return 0;
    }

    public static int debug(String msg) {
        MDLog.d(TAG, msg);
        return 0;
    }

    public static int debugWithThrowable(String tag, String msg, Throwable tr) {
        MDLog.d(tag, msg, tr);
        return 0;
    }

    public static int debugFormat(String tag, String format, Object... args) {
        MDLog.d(tag, String.format(Locale.US, format, args));
        return 0;
    }

    public static int verbose(String tag, String msg) {
        MDLog.v(tag, msg);
        return 0;
    }

    public static int verboseWithThrowable(String tag, String msg, Throwable tr) {
        MDLog.v(tag, msg, tr);
        return 0;
    }

    public static int verboseFormat(String tag, String format, Object... args) {
        MDLog.v(tag, String.format(Locale.US, format, args));
        return 0;
    }

    /**
     * Takes a caught exception and discards it; the empty body means nothing is logged.
     */
    @SuppressWarnings("unused")
    public static void ignore(Throwable exp) {
    }

    @SuppressWarnings("unused")
    public static void ignoreQuietly(Throwable exp) {
    }
}
