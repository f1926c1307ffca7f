/*
 * Sends events to the default greenrobot EventBus, which hands each one to every subscriber
 * registered for its type.
 */
package com.talvetra.framework.event.dispatcher;

import com.talvetra.framework.event.BaseEvent;

import de.greenrobot.event.EventBus;

public class NotifyDispatcher extends BaseEventDispatcher {

	/**
	 * dispatch event
	 * @param event
	 */
	public static void dispatch(BaseEvent event) {
		EventBus.getDefault().post(event);
	}
}
