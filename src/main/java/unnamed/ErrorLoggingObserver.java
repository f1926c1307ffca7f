package unnamed;

import android.support.annotation.CallSuper;

import io.reactivex.observers.DisposableObserver;

public class ErrorLoggingObserver<T> extends DisposableObserver<T> {

    private static ErrorHandler errorHandler = new ErrorLogger();

    /**
     * Overrides must call super, otherwise errors stop reaching the shared ErrorLogger.
     */
    @Override
    @CallSuper
    public void onError(Throwable e) {
        errorHandler.handle(e);
    }

    @Override
    public void onComplete() {
        // Do nothing empty shell class
    }

    @Override
    public void onNext(T t) {
        // Do nothing empty shell class
    }
}
