/*
 * Runs each command by passing it, with the first argument 1, to ThreadUtils.execute; only this
 * package can construct it.
 */
package com.talvetra.framework.rxjava.executor.impl;

import android.support.annotation.NonNull;

import com.talvetra.framework.rxjava.executor.ThreadExecutor;
import com.talvetra.wwutil.task.ThreadUtils;

public class InnerExecutor implements ThreadExecutor {

    InnerExecutor() {
    }

    @Override
    public void execute(@NonNull Runnable command) {
        ThreadUtils.execute(1, command);
    }
}
