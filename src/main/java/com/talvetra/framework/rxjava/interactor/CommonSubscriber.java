/*
 * Gives use cases a disposable subscriber whose onNext and onComplete do nothing and whose onError
 * forwards to one CommonTaskErrorProcessor, created once when the class loads and shared by every
 * instance.
 */
package com.talvetra.framework.rxjava.interactor;

import android.support.annotation.CallSuper;

import com.talvetra.framework.rxjava.CommonTaskErrorProcessor;
import com.talvetra.wwutil.task.ICommonTaskErrorProcessor;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Default subscriber for base use case.
 *
 * @param <T>
 */
public class CommonSubscriber<T> extends DisposableSubscriber<T> {

    private static ICommonTaskErrorProcessor taskErrorProcessor;
    static {
        taskErrorProcessor = new CommonTaskErrorProcessor();
    }

    @Override
    public void onNext(T t) {
        // No-op by default.
    }

    @Override
    public void onComplete() {
        // No-op by default.
    }

    /**
     * Subclasses that override this must call super so their errors still get logged.
     */
    @Override
    @CallSuper
    public void onError(Throwable exception) {
        taskErrorProcessor.processTaskError(exception);
    }
}
