/*
 * Runs each command by passing it, with the first argument 2, to ThreadUtils.execute; only this
 * package can construct it.
 */
package com.talvetra.framework.rxjava.executor.impl;

import android.support.annotation.NonNull;

import com.talvetra.framework.rxjava.executor.ThreadExecutor;
import com.talvetra.wwutil.task.ThreadUtils;

public class UserExecutor implements ThreadExecutor {

    UserExecutor() {
    }

    @Override
    public void execute(@NonNull Runnable command) {
        ThreadUtils.execute(2, command);
    }
}
