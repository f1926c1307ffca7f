/*
 * Throttles data updates outside any lifecycle. onData stores the newest value, and a main-looper
 * handler ticks at the interval, raised to 32 ms when lower, delivering the stored value to
 * onValue and clearing it. The first value while idle is posted without waiting and starts the
 * ticking, which continues until cancel.
 */
package unnamed;

import io.objectbox.reactive.DataObserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Standalone ThrottledConsumer for ObjectBoxLiveData
 */
public abstract class ThrottledConsumer<T> implements DataObserver<T> {
    public static final long MIN_INTERVAL_MS = 32L;
    public static final long DEFAULT_INTERVAL_MS = 100L;

    private long intervalMs = DEFAULT_INTERVAL_MS;
    private boolean ready = true;
    private T pending = null;
    private ThrottleHandler handler;

    public ThrottledConsumer(long intervalMs) {
        this.intervalMs = intervalMs < MIN_INTERVAL_MS ? MIN_INTERVAL_MS : intervalMs;
        handler = new ThrottleHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void onData(T t) {
        this.pending = t;
        scheduleNotify();
    }

    private void scheduleNotify() {
        // At a 100 ms interval, values at 0, 10 and 50 ms give two deliveries: the first at once
        // and the third at 100 ms; the second is overwritten.
        if (!ready) return;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
    }

    public void cancel() {
        if (handler == null) return;
        handler.removeCallbacksAndMessages(null);
        // Returning to ready makes the next onData deliver immediately and restart the ticks.
        ready = true;
    }

    private static class ThrottleHandler<T> extends Handler {
        private ThrottledConsumer owner;

        public ThrottleHandler(Looper looper, ThrottledConsumer<T> owner) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner == null || owner.handler == null) return;
            owner.handler.removeCallbacksAndMessages(null);
            owner.handler.sendEmptyMessageDelayed(0, owner.intervalMs);
            if (owner.pending == null) return;
            owner.onValue(owner.pending);
            owner.pending = null;
        }
    }

    public abstract void onValue(T t);
}
