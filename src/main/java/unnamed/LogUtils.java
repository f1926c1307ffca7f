/*
 * Thin wrappers around MDLog that fix a tag for exceptions, info messages and debug messages.
 */
package unnamed;

import com.talvetra.mdlog.MDLog;

public class LogUtils {
    public static void logException(Throwable throwable) {
        MDLog.printErrStackTrace("common_exception", throwable);
    }

    public static void logInfo(String msg){
        MDLog.i("info====",msg);
    }
    public static void logDebug(String msg){
        MDLog.d("debug====",msg);
    }
}
