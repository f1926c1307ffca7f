/*
 * Log4Android routes app logging to android.util.Log and appends text to files. The d, i, w and e
 * helpers turn a null message into "null" and pass it to the private printLog. That method logs
 * only while isDebug is set, replaces a null or empty tag with TAG, and picks the Log call by
 * level. isDebug takes AppContext.debugMode's value once, when the class initializes; after that
 * only openDebug and closeDebug change it.
 */
package com.talvetra.wwutil.log;

import android.text.TextUtils;
import android.util.Log;

import com.talvetra.wwutil.app.AppContext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class Log4Android {

    private static final String TAG = "momo";
    /**
     * Only the leveled d/i/w/e calls check this flag. The two public printLog overloads check
     * AppContext.debugMode directly, so openDebug and closeDebug do not affect them.
     */
    private static boolean isDebug = AppContext.debugMode;

    /**
     * 以追加方式写入文件，写入时的异常会被忽略
     *
     * @param saveFile 目标文件
     * @param log      要写入的内容
     */
    public static void writeToFile(File saveFile, CharSequence log) {
        Writer writer = null;
        try {
            // The true flag opens the file in append mode, so repeated calls add to the end
            // instead of overwriting.
            writer = new FileWriter(saveFile, true);
            writer.append(log);
            writer.flush();
        } catch (Exception e) {
        } finally {
            if (writer != null) {
                try {
                    // Closing in finally releases the file handle even when append or flush threw.
                    writer.close();
                } catch (IOException e) {
                }
            }
        }

    }

    public static void formatErrorStack(Appendable err, Throwable tr) {
        formatErrorStack(err, "", tr);
    }

    public static void formatErrorStack(Appendable err, String indent, Throwable tr) {
        try {
            // 512 is only the starting buffer size; the StringWriter grows for longer traces.
            StringWriter result = new StringWriter(512);
            PrintWriter printWriter = new PrintWriter(result);
            Throwable cause = tr;
            // Prints the stack trace of tr, which already includes its cause chain. A null tr
            // appends an empty string.
            if (cause != null) {
                cause.printStackTrace(printWriter);
            }
            String stacktraceAsString = result.toString();
            printWriter.close();
            err.append(stacktraceAsString);
        } catch (Exception e) {
            // An IOException from the Appendable is rethrown as an unchecked AssertionError
            // without its cause, so callers need no throws clause.
            throw new AssertionError();
        }
    }

    public static void printLog(String log) {
        if (AppContext.debugMode) {
            // This overload always uses the fixed TAG and prefixes the text, so "x" is logged as
            // "MOMO==** x".
            Log.i(TAG, "MOMO==** " + log);
        }
    }

    public static void printLog(String tag, String log) {
        if (AppContext.debugMode) {
            Log.i(tag, log);
        }
    }

    public static void closeDebug() {
        isDebug = false;
    }

    public static void openDebug() {
        isDebug = true;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void d(Object debug) {
        // The null tag is replaced with TAG later, in the private printLog.
        d(null, debug);
    }

    public static void d(String tag, Object debug) {
        // A null object is logged as the literal "null", so callers can pass null without a
        // NullPointerException.
        String degugDetailLog = debug != null ? debug.toString() : "null";
        printLog(tag, degugDetailLog, null, LOG_LEVEL.LOG_DEBUG);
    }

    public static void i(Object log) {
        i(null, log);
    }

    public static void i(String tag, Object log) {
        String informDetailLog = log == null ? "null" : log.toString();
        printLog(tag, informDetailLog, null, LOG_LEVEL.LOG_INFO);
    }

    public static void w(Object warn) {
        w(null, warn);
    }

    public static void w(String tag, Object warn) {
        String warnDetailLog = warn != null ? warn.toString() : "null";
        printLog(tag, warnDetailLog, null, LOG_LEVEL.LOG_WARNING);
    }

    public static void e(Throwable tr) {
        e(null, tr);
    }

    public static void e(String msg, Throwable tr) {
        // A bare null second argument matches both e(String, String) and e(String, Throwable), so
        // it will not compile without a cast.
        e(null, msg, tr);
    }

    public static void e(String tag, String msg) {
        e(tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        r(tag, msg, tr);
    }

    private static void r(String tag, Object error, Throwable tr) {
        String errorDetailMessage = error != null ? error.toString() : "null";
        printLog(tag, errorDetailMessage, tr, LOG_LEVEL.LOG_ERROR);
    }

    public void printLog(String log, Throwable tr, LOG_LEVEL level) {
        printLog(null, log, tr, level);
    }

    /**
     * 统一管理日志信息的打印
     */
    private static void printLog(String newTag, String log, Throwable tr, LOG_LEVEL level) {
        if (isDebug) {
            // TextUtils.isEmpty treats null and "" the same, so d("", x) is also logged under TAG.
            String tag = TextUtils.isEmpty(newTag) ? TAG : newTag;
            switch (level) {
            case LOG_ERROR:
                if (tr == null) {
                    Log.e(tag, log);
                } else {
                    // This overload makes Log append the throwable's stack trace to the message.
                    Log.e(tag, log, tr);
                }
                break;
            case LOG_WARNING:
                Log.w(tag, log);
                break;
            case LOG_VERBOSE:
                Log.v(tag, log);
                break;
            case LOG_INFO:
                Log.i(tag, log);
                break;
            case LOG_DEBUG:
                Log.d(tag, log);
                break;
            }
        }
    }

    private enum LOG_LEVEL {
        LOG_INFO, LOG_DEBUG, LOG_ERROR, LOG_WARNING, LOG_VERBOSE,
    }
}
