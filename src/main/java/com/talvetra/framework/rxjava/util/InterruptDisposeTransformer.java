package com.talvetra.framework.rxjava.util;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Action;

/**
 * Runs the given action when the subscription is cancelled (the use case was disposed) before the
 * stream ended.
 */
public class InterruptDisposeTransformer<T> implements FlowableTransformer<T, T> {

    private final Action onInterruptDispose;

    public InterruptDisposeTransformer(Action onInterruptDispose) {
        this.onInterruptDispose = onInterruptDispose;
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.doOnCancel(onInterruptDispose);
    }
}
