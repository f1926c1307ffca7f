/*
 * Abstract MainThreadSubscriber bound to UpdateFaceSdkEvent, with no members of its own.
 */
package com.talvetra.wowo.event.subscriber;

import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.wowo.event.UpdateFaceSdkEvent;

public abstract class UpdatePersonIdSubscriber extends MainThreadSubscriber<UpdateFaceSdkEvent> {
}
