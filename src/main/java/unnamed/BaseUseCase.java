package unnamed;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public abstract class BaseUseCase<T, Params> {

    @NonNull
    protected final TaskExecutor threadExecutor;

    @NonNull
    protected final SchedulerProvider schedulerProvider;

    @NonNull
    protected final CompositeDisposable disposables;

    /**
     * disposables is created here and owned by this use case; every execute call adds its
     * subscription to it.
     */
    public BaseUseCase(@NonNull TaskExecutor threadExecutor, @NonNull SchedulerProvider schedulerProvider) {
        this.threadExecutor = threadExecutor;
        this.schedulerProvider = schedulerProvider;
        disposables = new CompositeDisposable();
    }

    /**
     * Executes the current use case.
     *
     * @param useCaseSubscriber the subscriber to the observable built with
     *                          {@link #buildUseCaseObservable(Object)}. Must be a Disposable otherwise
     *                          an exception is thrown
     * @param params            Parameters (Optional) used to build/execute this use case.
     * @param cancelCallback    (Optional) invoked when the subscription is cancelled before completion or error
     */
    @SuppressWarnings("unchecked")
    public final <E extends Observer2<? super T>> void execute(@NonNull E useCaseSubscriber, @Nullable Params params, @Nullable Action cancelCallback) {
        // Checked before the chain is built. The value from subscribeWith is cast to Disposable2
        // and tracked, so a subscriber that is not one fails here with IllegalArgumentException.
        Preconditions.checkArgument(Disposable2.class.isInstance(useCaseSubscriber), "subscriber cannot be cast to Disposable");

        // Both branches must keep the same subscribeOn and observeOn setup. They differ only in
        // the cancel transformer, which is added after observeOn and is a new instance per call.
        Disposable2 disposable = (Disposable2) (cancelCallback != null ?
                buildUseCaseObservable(params)
                        .subscribeOn(ExecutorScheduler.a(threadExecutor))   // Work
                        .observeOn(schedulerProvider.getScheduler(), true) // Response
                        .compose(new CancelOnDisposeTransformer(cancelCallback)) // We cancel the process on dispose
                        .subscribeWith(useCaseSubscriber) :

                buildUseCaseObservable(params)
                        .subscribeOn(ExecutorScheduler.a(threadExecutor))
                        .observeOn(schedulerProvider.getScheduler(), true)
                        .subscribeWith(useCaseSubscriber));

        // Tracking the subscription lets clear and dispose cancel it.
        addDisposable(disposable);
    }

    public final <E extends Observer2<? super T>> void execute(@NonNull E useCaseSubscriber, @NonNull Params params) {
        execute(useCaseSubscriber, params, null);
    }

    public final <E extends Observer2<? super T>> void execute(@NonNull E useCaseSubscriber) {
        execute(useCaseSubscriber, null, null);
    }

    public final <E extends Observer2<? super T>> void execute(@NonNull E useCaseSubscriber, @NonNull Action cancelCallback) {
        execute(useCaseSubscriber, null, cancelCallback);
    }

    @CallSuper
    public void clear() {
        disposables.a();
    }

    @CallSuper
    public void dispose() {
        // Guarded so a second dispose call does nothing here.
        if (!disposables.isDisposed()) disposables.dispose();
    }

    /**
     * Adds the disposable to the current {@link CompositeDisposable}.
     */
    protected final void addDisposable(@NonNull Disposable2 disposable) {
        disposables.a(disposable);
    }

    /**
     * Builds an {@link Observable2} which will be used when executing the current {@link BaseUseCase}.
     */
    @NonNull
    protected abstract Observable2<T> buildUseCaseObservable(@Nullable Params params);
}
