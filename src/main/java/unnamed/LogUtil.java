/*
 * Static logging helpers over Android's Log. The level-specific methods all funnel into printLog,
 * which returns at once unless the enabled switch is on, falls back to a default tag when the
 * given one is null or empty, and calls the Log method that matches the LogLevel. The switch
 * starts from AppUtils.debugMode and is then changed only by enable and disable. Object messages
 * are logged via toString, or as the text "null" when absent. logMessage and logInfo instead test
 * AppUtils.debugMode on each call, and two other helpers append text to a file or a rendered stack
 * trace to any Appendable.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Logging-related functions */
public class LogUtil {

    /**
     * Whether logging is enabled, initialised from the debug flag
     */
    private static boolean enabled = AppUtils.debugMode;

    /**
     * Normal levels of logging
     */
    private enum LogLevel {
        LOG_INFO, LOG_DEBUG, LOG_ERROR, LOG_WARNING, LOG_VERBOSE
    };

    /**
     * tag in system logcat
     */
    private static final String TAG = "momo";

    /**
     * append to file
     * @param file dest file
     * @param appendText text to append
     */
    public static void appendToFile(File file, CharSequence appendText) {
        // Opens the file in append mode so existing content is kept; any failure, including one in
        // close, is swallowed, so the caller gets no signal that nothing was written.
        FileWriter fw = null;
        try {
            fw = new FileWriter(file, true);
            fw.append(appendText);
            fw.flush();
        } catch (Exception e) {

        } finally {
            try {
                fw.close();
            }catch (Exception e){

            }
        }
    }

    /**
     * print stack trace to appendable object, e.g. StringBuilder
     * @param buffer output buffer
     * @param ex throwable exception
     */
    public static void appendStackTrace(Appendable buffer, Throwable ex) {
        appendStackTraceTagged(buffer, "", ex);
    }

    /**
     * print stack trace to appendable object, e.g. StringBuilder
     * @param buffer output buffer
     * @param tag tag to dispatch log
     * @param ex throwable exception
     */
    public static void appendStackTraceTagged(Appendable buffer, String tag, Throwable ex) {
        try {
            // Renders the trace into a StringWriter first, then appends it in one call; a null ex
            // appends an empty string.
            StringWriter stringWriter = new StringWriter(512);
            PrintWriter printWriter = new PrintWriter(stringWriter);
            Throwable throwable = ex;
            // The outermost throwable is printed once; its trace already includes the cause chain.
            if (throwable != null) {
                throwable.printStackTrace(printWriter);
            }
            String stacktrace = stringWriter.toString();
            printWriter.close();
            buffer.append(stacktrace);
        }catch (Exception e){
            // An IOException from the Appendable surfaces as an AssertionError with no message; a
            // StringBuilder never throws one, but other targets can.
            throw new AssertionError();
        }
    }
    /**
     *  输出调试语句，仅在调试模式下输出
     */
    public static void logMessage(String msg) {
        // Reads AppUtils.debugMode on each call rather than the enabled switch, so disable() does
        // not silence it; the message gets a fixed prefix and is logged under the same tag value
        // as TAG.
        if(AppUtils.debugMode){
            Log.i("momo", "MOMO==** " + msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if(AppUtils.debugMode){
            Log.i(tag, msg);
        }
    }

    /**
     * Affects only the methods that go through printLog.
     */
    public static void disable() {
        enabled = false;
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }
    
    private static void printLog(
            String theTag, String msg, Throwable th, LogLevel logLevel) {
        if (!enabled) {
            return; 
        }
        String thisTag = theTag;
        // TextUtils.isEmpty treats null and "" alike, so the wrappers that pass a null tag log
        // under TAG.
        if (TextUtils.isEmpty(thisTag)) {
            thisTag = TAG;
        }
        switch (logLevel) {
        case LOG_INFO:
            Log.i(thisTag, msg);
            break;
        case LOG_DEBUG:
            Log.d(thisTag, msg);
            break;
        case LOG_VERBOSE:
            Log.v(thisTag, msg);
            break;
        case LOG_WARNING:
            Log.w(thisTag, msg);
            break;
        case LOG_ERROR:
            // Only the error level passes the throwable to Log; the other levels drop th.
            if (th == null) {
                Log.e(thisTag, msg);
            } else {
                Log.e(thisTag, msg, th);
            }
            break;
        // Every LogLevel constant has its own case, so this branch is not reached.
        default:
            break;
        }
        
    }

    public static void logDebug(Object msg) { 
        logDebugWithTag(null, msg);
    }
    
    public static void logDebugWithTag(String tag, Object msg) {
        // A null msg is logged as the text "null" rather than passed on to Log.
        printLog(
                tag, 
                null != msg ? msg.toString() : "null", 
                null, 
                LogLevel.LOG_DEBUG);
    }

    public static void logInfoObject(Object msg) { 
        logInfoObjectWithTag(null, msg);
    }
    
    public static void logInfoObjectWithTag(String tag, Object msg) {
        printLog(
                tag, 
                null != msg ? msg.toString() : "null", 
                null, 
                LogLevel.LOG_INFO);
    }
    
    public static void logWarning(Object msg) { 
        logWarningWithTag(null, msg);
    }
    
    public static void logWarningWithTag(String tag, Object msg) {
        printLog(
                tag, 
                null != msg ? msg.toString() : "null", 
                null, 
                LogLevel.LOG_WARNING);
    }
    
    public static void logThrowable(Throwable th) { 
        logThrowableWithTag(null, th);
    }
    
    // logs msg under the default tag
    public static void logThrowableWithTag(String msg, Throwable th) {
        logErrorWithTagAndThrowable(null, msg, th);
    }
    
    public static void logErrorWithTag(String tag, String msg) {
        logErrorWithTagAndThrowable(tag, msg, null);
    }
    
    public static void logErrorWithTagAndThrowable(
            String tag, String msg, Throwable th) {
        // The String msg is widened to Object so the same null check applies.
        logErrorObject(tag, msg, th);
    }

    private static void logErrorObject(
            String tag, Object msg, Throwable th) {
        printLog(
                tag, 
                null != msg ? msg.toString() : "null",
                th, 
                LogLevel.LOG_ERROR);
    }
    
    /**
     * Instance method, unlike the rest, and it always uses the default tag.
     */
    public void logWithLevel(String msg, Throwable th, LogLevel lvl) {
        printLog(null, msg, th, lvl);
    }
}
