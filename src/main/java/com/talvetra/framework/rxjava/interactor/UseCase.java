/*
 * Runs a subclass-built Flowable off the caller's thread and delivers its results on another
 * scheduler, tracking every subscription in one CompositeDisposable. execute builds the Flowable,
 * subscribes on a Scheduler wrapping the ThreadExecutor, observes on the PostExecutionThread
 * scheduler with delayError set, optionally composes an InterruptDisposeTransformer, and registers
 * the subscriber. clear() disposes the current subscriptions and leaves the use case reusable;
 * dispose() ends it for good.
 */
package com.talvetra.framework.rxjava.interactor;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import unnamed.Preconditions;
import com.talvetra.framework.rxjava.executor.PostExecutionThread;
import com.talvetra.framework.rxjava.executor.ThreadExecutor;
import com.talvetra.framework.rxjava.util.InterruptDisposeTransformer;

import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;

/**
 * Abstract class for a UseCase that delivers its results to a {@link Subscriber}.
 */
public abstract class UseCase<T, Params> {

    @NonNull
    protected final ThreadExecutor threadExecutor;
    @NonNull
    protected final PostExecutionThread postExecutionThread;
    /**
     * After dispose(), CompositeDisposable disposes anything added to it at once, so a later
     * execute call is cancelled immediately.
     */
    @NonNull
    protected final CompositeDisposable disposables;

    public UseCase(@NonNull ThreadExecutor threadExecutor,
                   @NonNull PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.disposables = new CompositeDisposable();
    }

    @NonNull
    protected abstract Flowable<T> buildUseCaseFlowable(@Nullable Params params);

    /**
     * Executes the current use case.
     *
     * @param subscriber {@link Subscriber} which will be listening to the flowable build
     * @param params parameters of Usecase
     * @param onInterruptDispose action passed to the {@link InterruptDisposeTransformer}, may be null
     */

    public final <E extends Subscriber<? super T>> void execute(@NonNull E subscriber, @Nullable Params params, @Nullable Action onInterruptDispose) {
        // Precondition: subscribeWith returns the subscriber itself, which is cast to Disposable
        // to be tracked; a CommonSubscriber qualifies. With delayError true, an error reaches
        // onError only after the items already emitted have been delivered.
        Preconditions.checkArgument(Disposable.class.isInstance(subscriber), "subscriber cannot be cast to " +
                "Disposable");
        if (onInterruptDispose == null) {
            Flowable<T> flowable = buildUseCaseFlowable(params)
                    .subscribeOn(Schedulers.from(threadExecutor))
                    .observeOn(postExecutionThread.getScheduler(), true);
            addDisposable((Disposable) flowable.subscribeWith(subscriber));
        } else {
            Flowable<T> flowable = buildUseCaseFlowable(params)
                    .subscribeOn(Schedulers.from(threadExecutor))
                    .observeOn(postExecutionThread.getScheduler(), true)
                    .compose(new InterruptDisposeTransformer<T>(onInterruptDispose));
            addDisposable((Disposable) flowable.subscribeWith(subscriber));
        }
    }

    public final <E extends Subscriber<? super T>> void execute(@NonNull E subscriber, @NonNull Params params) {
        execute(subscriber, params, null);
    }

    /**
     * Params default to null here, so buildUseCaseFlowable must handle null.
     */
    public final <E extends Subscriber<? super T>> void execute(@NonNull E subscriber) {
        execute(subscriber, null, null);
    }

    public final <E extends Subscriber<? super T>> void execute(@NonNull E subscriber, @NonNull Action onInterruptDispose) {
        execute(subscriber, null, onInterruptDispose);
    }

    /**
     * Disposes all running subscriptions, but the composite keeps accepting new ones, so execute
     * can be called again afterwards.
     */
    @CallSuper
    public void clear() {
        disposables.clear();
    }

    @CallSuper
    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    protected final void addDisposable(@NonNull Disposable disposable) {
        disposables.add(disposable);
    }

}
