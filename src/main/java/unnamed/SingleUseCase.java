package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Use case with its own set of execute methods, built from
 * {@link #buildSingleUseCaseObservable(Object)}.
 *
 * @param <T>      the type of data returned by the Observable.
 * @param <Params> the type of params that are used to build the Observable.
 */

public abstract class SingleUseCase<T, Params> extends BaseUseCase<T, Params> {

    /**
     * Same executor and scheduler setup as BaseUseCase. executeSingle mirrors execute but builds
     * from buildSingleUseCaseObservable.
     */
    public SingleUseCase(@NonNull TaskExecutor threadExecutor, @NonNull SchedulerProvider schedulerProvider) {
        super(threadExecutor, schedulerProvider);
    }

    /**
     * Executes the current use case.
     *
     * @param useCaseSubscriber the subscriber to the observable built with
     *                          {@link #buildSingleUseCaseObservable(Object)}. Must be a Disposable otherwise an exception is thrown
     * @param params            Parameters (Optional) used to build/execute this use case.
     * @param cancelCallback    (Optional) invoked when the subscription is cancelled before completion or error
     */
    @SuppressWarnings("unchecked")
    public final <E extends Observer2<? super T>> void executeSingle(@NonNull E useCaseSubscriber, @Nullable Params params, @Nullable Action cancelCallback) {
        // The subscriber has to be a Disposable2 because the result of subscribeWith is cast and
        // tracked. Otherwise IllegalArgumentException is thrown before any subscription.
        Preconditions.checkArgument(Disposable2.class.isInstance(useCaseSubscriber), "subscriber cannot be cast to Disposable");
        // Keep these two chains in step with execute in BaseUseCase; only the cancel transformer
        // differs between the branches.
        Disposable2 disposable = (Disposable2) (cancelCallback != null ?
                buildSingleUseCaseObservable(params)
                        .subscribeOn(ExecutorScheduler.a(threadExecutor))
                        .observeOn(schedulerProvider.getScheduler(), true)
                        .compose(new CancelOnDisposeTransformer(cancelCallback)) // We cancel the process on dispose
                        .subscribeWith(useCaseSubscriber) :
                buildSingleUseCaseObservable(params)
                        .subscribeOn(ExecutorScheduler.a(threadExecutor))
                        .observeOn(schedulerProvider.getScheduler(), true)
                        .subscribeWith(useCaseSubscriber));

        // Tracked so that clear and dispose reach it.
        addDisposable(disposable);
    }

    /**
     * The overloads below pass null for whatever is omitted, so buildSingleUseCaseObservable must
     * accept null params.
     */
    public final <E extends Observer2<? super T>> void executeSingle(@NonNull E useCaseSubscriber, @NonNull Params params) {
        executeSingle(useCaseSubscriber, params, null);
    }

    public final <E extends Observer2<? super T>> void executeSingle(@NonNull E useCaseSubscriber) {
        executeSingle(useCaseSubscriber, null, null);
    }

    public final <E extends Observer2<? super T>> void executeSingle(@NonNull E useCaseSubscriber, @NonNull Action cancelCallback) {
        executeSingle(useCaseSubscriber, null, cancelCallback);
    }


    /**
     * Builds an {@link Observable2} which will be used when executing the current {@link SingleUseCase}.
     */
    @NonNull
    protected abstract Observable2<T> buildSingleUseCaseObservable(@Nullable Params params);
}
