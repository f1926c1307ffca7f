/*
 * Adds a second entry point, executeNext, to UseCase that builds its Flowable from
 * buildIterableUseCaseFlowable instead of buildUseCaseFlowable while keeping the same pipeline:
 * work subscribed on the thread executor, results observed on the post-execution scheduler with
 * errors delayed, and an optional InterruptDisposeTransformer applied last. Each subscription goes
 * into the inherited CompositeDisposable, so clear() and dispose() also stop subscriptions started
 * here. Subclasses must implement both build methods.
 */
package com.talvetra.framework.rxjava.interactor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import unnamed.Preconditions;
import com.talvetra.framework.rxjava.executor.PostExecutionThread;
import com.talvetra.framework.rxjava.executor.ThreadExecutor;
import com.talvetra.framework.rxjava.util.InterruptDisposeTransformer;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

/**
 * 如果同一类型的Subscriber需要多次执行，需要使用本用例
 * Abstract class for a UseCase that delivers its results to a {@link Subscriber}.
 */
public abstract class IterableUseCase<T, Params> extends UseCase<T,Params>{

    public IterableUseCase(@NonNull ThreadExecutor threadExecutor, @NonNull PostExecutionThread postExecutionThread) {
        super(threadExecutor, postExecutionThread);
    }

    @NonNull
    protected abstract Flowable<T> buildIterableUseCaseFlowable(@Nullable Params params);

    /**
     * The subscriber must also be a Disposable, since subscribeWith returns it and it is cast to
     * be registered in the shared composite; a null action skips the transformer.
     */
    public final <E extends Subscriber<? super T>> void executeNext(@NonNull E subscriber, @Nullable Params params, @Nullable Action onInterruptDispose) {
        Preconditions.checkArgument(Disposable.class.isInstance(subscriber), "subscriber cannot be cast to " +
                "Disposable");
        if (onInterruptDispose == null) {
            Flowable<T> flowable = buildIterableUseCaseFlowable(params)
                    .subscribeOn(Schedulers.from(threadExecutor))
                    .observeOn(postExecutionThread.getScheduler(), true);
            addDisposable((Disposable) flowable.subscribeWith(subscriber));
        } else {
            Flowable<T> flowable = buildIterableUseCaseFlowable(params)
                    .subscribeOn(Schedulers.from(threadExecutor))
                    .observeOn(postExecutionThread.getScheduler(), true)
                    .compose(new InterruptDisposeTransformer<T>(onInterruptDispose));
            addDisposable((Disposable) flowable.subscribeWith(subscriber));
        }
    }

    /**
     * These overloads pass null for the omitted params or action, so buildIterableUseCaseFlowable
     * must accept null params.
     */
    public final <E extends Subscriber<? super T>> void executeNext(@NonNull E subscriber, @NonNull Params params) {
        executeNext(subscriber, params, null);
    }

    public final <E extends Subscriber<? super T>> void executeNext(@NonNull E subscriber) {
        executeNext(subscriber, null, null);
    }

    public final <E extends Subscriber<? super T>> void executeNext(@NonNull E subscriber, @NonNull Action onInterruptDispose) {
        executeNext(subscriber, null, onInterruptDispose);
    }

}
