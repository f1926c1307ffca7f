/*
 * Wraps an upstream observable so that cancelling the subscription runs the given action, unless
 * the stream has already completed or failed. The complete and error hooks set a shared completed
 * flag, and the cancel hook reads it. BaseUseCase builds a new transformer for each execute call,
 * so each flag belongs to one subscription.
 */
package unnamed;

import android.support.annotation.NonNull;

public class CancelOnDisposeTransformer<T> implements ObservableTransformer<T, T> {

    /**
     * Stays false until a completion or an error passes through. Once it is true, a later cancel
     * no longer runs onCancel.
     */
    private boolean completed = false;

    @NonNull
    private final Action onCancel;

    public CancelOnDisposeTransformer(@NonNull Action onCancel) {
        this.onCancel = onCancel;
    }

    @Override
    public ObservableSource<T> a(Observable2<T> upstream) {
        // The hooks are added in order: complete, then error, then cancel. The cancel hook sees
        // the flag after either terminal hook has run.
        return upstream
                .doOnComplete(new Action() {
                    @Override
                    public void a() throws Exception {
                        completed = true;
                    }
                })
                // In case of error do the same
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onError(throwable);
                    }

                    public void onError(Throwable t) throws Exception {
                        completed = true;
                    }
                })
                // On cancel before completion or error, invoke the cancel callback
                .doOnCancel(new Action() {
                    @Override
                    public void a() throws Exception {
                        // Clearing the use case after a successful result therefore skips the
                        // callback. Disposing it mid-stream runs the callback.
                        if (!completed) {
                            onCancel.a();
                        }
                    }
                });
    }
}
