/*
 * Abstract MainThreadSubscriber bound to UserChangeEvent, with no members of its own.
 */
package com.talvetra.wowo.event.subscriber;

import com.talvetra.framework.event.UserChangeEvent;
import com.talvetra.framework.event.subscriber.MainThreadSubscriber;

public abstract class UserChangeSubscriber extends MainThreadSubscriber<UserChangeEvent> {
}
