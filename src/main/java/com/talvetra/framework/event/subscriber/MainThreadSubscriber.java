package com.talvetra.framework.event.subscriber;

/**
 * event subscriber runs in main thread
 */
public abstract class MainThreadSubscriber<T> extends BaseEventSubscriber<T> {

	/**
	 * EventBus calls this by its method name on the main thread, whatever thread posted.
	 */
	public abstract void onEventMainThread(T event);
}
