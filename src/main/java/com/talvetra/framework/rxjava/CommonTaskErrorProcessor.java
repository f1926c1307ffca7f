/*
 * Handles task errors by printing the throwable's stack trace through MDLog under the
 * "common_exception" tag; a null error is ignored.
 */
package com.talvetra.framework.rxjava;

import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.task.ICommonTaskErrorProcessor;

public class CommonTaskErrorProcessor implements ICommonTaskErrorProcessor {
    @Override
    public void processTaskError(Throwable e) {
        if (e != null) {
            MDLog.printErrStackTrace("common_exception", e);
        }
    }
}
