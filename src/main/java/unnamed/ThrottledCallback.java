/*
 * Throttles data updates for a presenter. onData stores the newest value, and a main-looper
 * handler ticks every interval (at least 32 ms, 100 ms by default), delivering the stored value to
 * onValue and then clearing it. The first value after an idle or resumed state is posted without
 * waiting for a tick and starts the ticking. Values that arrive between ticks overwrite each
 * other, so only the latest is delivered. onPause stops the ticks and holds new values until
 * onResume delivers them.
 */
package unnamed;

import io.objectbox.reactive.DataObserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvetra.framework.base.BasePresenter;
import com.talvetra.framework.base.PresenterHost;

/**
 * Delivers the latest pending value to onValue on the main looper at a fixed interval.
 */
public abstract class ThrottledCallback<T> extends BasePresenter implements DataObserver<T> {
    public static final long MIN_INTERVAL_MS = 32L;
    public static final long DEFAULT_INTERVAL_MS = 100L;

    private long intervalMs = DEFAULT_INTERVAL_MS;
    private boolean ready = true;
    private T pending = null;
    private ThrottleHandler handler;

    public ThrottledCallback(long intervalMs, PresenterHost host) {
        super(host);
        this.intervalMs = intervalMs < MIN_INTERVAL_MS ? MIN_INTERVAL_MS : intervalMs;
        handler = new ThrottleHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void onData(T t) {
        this.pending = t;
        scheduleNotify();
    }

    private void scheduleNotify() {
        // Once ticking, ready stays false, so later values only replace pending and wait for the
        // next tick.
        if (!ready) return;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(0);
    }

    public void cancel() {
        if (handler == null) return;
        handler.removeCallbacksAndMessages(null);
        ready = true;
    }

    private static class ThrottleHandler<T> extends Handler {
        private ThrottledCallback owner;

        public ThrottleHandler(Looper looper, ThrottledCallback<T> owner) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (owner == null || owner.handler == null) return;
            owner.handler.removeCallbacksAndMessages(null);
            // The next tick is queued before delivery, so ticking continues whether or not a value
            // is pending.
            owner.handler.sendEmptyMessageDelayed(0, owner.intervalMs);
            // A null pending means no update since the last tick. A null passed to onData is
            // never delivered.
            if (owner.pending == null) return;
            owner.onValue(owner.pending);
            owner.pending = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ready = true;
        scheduleNotify();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel sets ready to true, so ready is forced back to false afterwards; otherwise a
        // value arriving while paused would restart delivery.
        cancel();
        ready = false;
    }

    public abstract void onValue(T t);
}
