package com.talvetra.framework.event.subscriber;

/**
 * event subscriber runs in the same thread with dispatching event
 */
public abstract class PostEventSubscriber<T> extends BaseEventSubscriber<T> {

	public PostEventSubscriber() {
		super();
	}

	/**
	 * Runs on the thread that called dispatch, so long work here blocks the poster.
	 */
	public abstract void onEvent(T event);

}
