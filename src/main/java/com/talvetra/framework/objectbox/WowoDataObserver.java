/*
 * Throttles ObjectBox DataObserver callbacks. onData stores only the latest value and starts a
 * main-looper handler loop. Every interval milliseconds, the loop hands the pending value to
 * onIntervalData and clears it. Pausing the activity removes all messages and resuming restarts
 * the loop, and isFirstTimeCalled keeps a second loop from starting. Values arriving between ticks
 * replace each other, so at most one is delivered per tick.
 */
package com.talvetra.framework.objectbox;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talvetra.framework.base.BaseAbsLifecycle;
import com.talvetra.framework.base.IActivityLifecycle;

import io.objectbox.reactive.DataObserver;

import java.lang.ref.WeakReference;

/**
 * Des:订阅
 */

public abstract class WowoDataObserver<T> extends BaseAbsLifecycle implements DataObserver<T> {

	public final static long MIN_INTERVAL = 32;//最快32毫秒
	public final static long DEFAULT_INTERVAL = 100;//默认100毫秒

	private long interval = DEFAULT_INTERVAL;//查询间隔
	private boolean isFirstTimeCalled = true;

	private T data = null;

	private DataObserverHandler handler;

	public WowoDataObserver(long interval,IActivityLifecycle activityLifeCycle) {
		super(activityLifeCycle);
		this.interval = interval;

		// Clamps the interval: a request of 10 ms becomes 32, while 100 stays 100.
		if(this.interval < MIN_INTERVAL){
			this.interval = MIN_INTERVAL;
		}

		// Uses the main looper, so onIntervalData always runs on the UI thread.
		handler = new DataObserverHandler(Looper.getMainLooper(),this);
	}

	@Override
	public synchronized void onData(T data) {
		this.data = data;
		// Only the first onData after creation or cancel starts the loop; later calls just replace
		// the pending value.
		start();
	}

	private synchronized void start(){
		if(isFirstTimeCalled){
			isFirstTimeCalled = false;
			handler.sendEmptyMessage(0);
		}
	}

	public synchronized void cancel(){
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
			// Resetting the flag lets the next onData or resume start a fresh loop.
			isFirstTimeCalled = true;
		}
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		// This restarts the loop even with no pending data; empty ticks only reschedule
		// themselves.
		start();
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		cancel();
	}

	public abstract void onIntervalData(T data);

	private static class DataObserverHandler<T> extends Handler {

		/**
		 * The weak reference keeps queued messages from holding the observer alive. Once it is
		 * collected, no reschedule happens and the loop ends.
		 */
		private final WeakReference<WowoDataObserver<T>> wowoDataObserverWeakReference;

		private WowoDataObserver wowoDataObserver;

		public DataObserverHandler(Looper looper ,WowoDataObserver<T> wowoDataObserver) {
			super(looper);

			wowoDataObserverWeakReference = new WeakReference<WowoDataObserver<T>>(wowoDataObserver);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			wowoDataObserver = wowoDataObserverWeakReference.get();

			if(null != wowoDataObserver && wowoDataObserver.handler != null){
				// Queues the next tick before delivering, so the loop continues whether or not
				// data is pending.
				wowoDataObserver.handler.sendEmptyMessageDelayed(0, wowoDataObserver.interval);

				//这里进行另外次数的dataObserver
				Object pending;
				// Takes and clears the value under the observer's lock, which onData also holds,
				// so a value is neither lost nor delivered twice.
				synchronized (wowoDataObserver){
					pending = wowoDataObserver.data;
					wowoDataObserver.data = null;
				}
				if(pending != null){
					wowoDataObserver.onIntervalData(pending);
				}
			}
			// Drops the strong reference so the handler does not hold the observer between
			// messages.
			wowoDataObserver = null;
		}
	}
}
