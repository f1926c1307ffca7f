package com.talvetra.mdlog;

import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the MDLog logging SDK (not served anywhere): formats like String.format and writes to
 * android.util.Log, or to the implementation set with setLogImp. Levels follow android.util.Log
 * (2 = VERBOSE ... 6 = ERROR); a level of 7 and above logs nothing to the console.
 */
public class MDLog {

    /** Where formatted lines go when an implementation is set (XLogImpl writes files). */
    public interface LogImp {
        void log(int priority, String tag, String message);
    }

    private static volatile int level = Log.VERBOSE;
    private static volatile boolean consoleLogOpen = true;
    private static volatile LogImp logImp;
    private static volatile Set<String> whiteList;

    public static void setLevel(int l) {
        level = l;
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleLogOpen = open;
    }

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void setOpenStackInfo(boolean open) {
    }

    public static void setLogWrapperClass(Class<?> wrapper) {
    }

    public static void registerWhiteList(List<String> tags) {
        whiteList = tags == null ? null : new HashSet<>(tags);
    }

    public static void v(String tag, String format, Object... args) {
        log(Log.VERBOSE, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        log(Log.DEBUG, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        log(Log.INFO, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        log(Log.WARN, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        log(Log.ERROR, tag, format, args);
    }

    public static void printErrStackTrace(String tag, Throwable t) {
        printErrStackTrace(tag, t, null);
    }

    public static void printErrStackTrace(String tag, Throwable t, String format, Object... args) {
        String message = format == null ? "" : format(format, args) + "\n";
        log(Log.ERROR, tag, message + Log.getStackTraceString(t), (Object[]) null);
    }

    private static void log(int priority, String tag, String format, Object... args) {
        if (priority < level) {
            return;
        }
        Set<String> tags = whiteList;
        if (tags != null && !tags.contains(tag)) {
            return;
        }
        String message = format(format, args);
        LogImp imp = logImp;
        if (imp != null) {
            imp.log(priority, tag, message);
        }
        if (consoleLogOpen) {
            Log.println(priority, String.valueOf(tag), message);
        }
    }

    private static String format(String format, Object... args) {
        if (format == null) {
            return "null";
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format + " " + Arrays.toString(args);
        }
    }
}
