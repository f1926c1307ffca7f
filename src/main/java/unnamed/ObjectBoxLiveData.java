/*
 * Exposes an ObjectBox query as LiveData of result lists. On activation it subscribes the query
 * once, with a ThrottledConsumer as observer, which posts at most one result per interval through
 * postValue. The interval is 100 ms unless given, and the consumer raises values under 32 ms to
 * 32. On deactivation it cancels the subscription when no observers remain and clears the
 * throttle's queued ticks.
 */
package unnamed;

import io.objectbox.reactive.DataSubscription;

import android.arch.lifecycle.LiveData;

import io.objectbox.query.Query;

import java.util.List;

public class ObjectBoxLiveData<T> extends LiveData<List<T>> {
    private long throttleMs = ThrottledConsumer.DEFAULT_INTERVAL_MS;
    private final Query<T>  query;
    private DataSubscription subscription;
    private ThrottledConsumer<List<T>> throttle;

    public ObjectBoxLiveData(Query<T> query) {
        this.query = query;
        setupThrottle();
    }

    public ObjectBoxLiveData(Query<T> query, long throttleMs) {
        this.query = query;
        this.throttleMs = throttleMs;
        setupThrottle();
    }

    private void setupThrottle() {
        this.throttle = new ThrottledConsumer<List<T>>(this.throttleMs) {
            @Override
            public void onValue(List<T> t) {
                dispatchValue(t);
            }
        };
    }

    private void dispatchValue(List<T> taskResult) {
        this.postValue(taskResult);
    }

    @Override
    protected void onActive() {
        // The null check keeps a repeated activation from opening a second subscription.
        if(subscription == null) {
            subscription = query.subscribe().observer(throttle);
        }
    }

    @Override
    protected void onInactive() {
        if (!this.hasObservers()) {
            subscription.cancel();
            subscription = null;
        }
        if(this.throttle != null) {
            // Stops the throttle ticking; the next onData restarts it with an immediate delivery.
            this.throttle.cancel();
        }
    }
}
