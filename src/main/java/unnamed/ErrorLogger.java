/*
 * Prints a throwable's stack trace through MDLog under the common_exception tag. A null throwable
 * is skipped.
 */
package unnamed;

import com.talvetra.mdlog.MDLog;

public class ErrorLogger implements ErrorHandler {
    @Override
    public void handle(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        MDLog.printErrStackTrace("common_exception", throwable);
    }
}
