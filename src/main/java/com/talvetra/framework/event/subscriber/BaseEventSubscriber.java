/*
 * Registers this object with the default EventBus and unregisters it. Each call checks
 * isRegistered first, so a repeated register or unregister does nothing.
 */
package com.talvetra.framework.event.subscriber;

import de.greenrobot.event.EventBus;

/**
 * base event subscriber
 * event subscribers should extends this class
 *
 */
public abstract class BaseEventSubscriber<T> {

	public void register() {
		if (!isRegister()) {
			EventBus.getDefault().register(this);
		}
	}

	public boolean isRegister() {
		return EventBus.getDefault().isRegistered(this);
	}

	public void unregister() {
		if (isRegister()) {
			EventBus.getDefault().unregister(this);
		}
	}
}
