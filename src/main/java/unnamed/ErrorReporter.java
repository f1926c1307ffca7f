package unnamed;

import com.talvetra.mdlog.MDLog;

/**
 * Collects unexpected errors and notes of the networking code into the app log under one tag.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public void log(Object message) {
        log(TAG, message);
    }

    public void log(Throwable t) {
        log(TAG, t);
    }

    public void log(String tag, Object message) {
        MDLog.i(tag, "%s", String.valueOf(message));
    }

    public void log(String tag, Throwable t) {
        MDLog.printErrStackTrace(tag, t);
    }

    public void logException(Throwable t) {
        log(TAG, t);
    }

    public void logError(String message, Throwable t) {
        report(message, t);
    }

    public void report(Throwable t) {
        log(TAG, t);
    }

    /**
     * The message is logged as an error; a null throwable logs the message alone.
     */
    public void report(String message, Throwable t) {
        if (t == null) {
            MDLog.e(TAG, "%s", message);
        } else {
            MDLog.printErrStackTrace(TAG, t, "%s", message);
        }
    }
}
