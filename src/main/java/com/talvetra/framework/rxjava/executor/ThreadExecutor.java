package com.talvetra.framework.rxjava.executor;

import java.util.concurrent.Executor;

/**
 * The executor a use case runs its work on (see ExecutorFactory).
 */
public interface ThreadExecutor extends Executor {
}
