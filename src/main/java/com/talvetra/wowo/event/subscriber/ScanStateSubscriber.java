/*
 * Abstract MainThreadSubscriber bound to ScanStateEvent, with no members of its own.
 */
package com.talvetra.wowo.event.subscriber;

import com.talvetra.framework.event.subscriber.MainThreadSubscriber;
import com.talvetra.wowo.event.ScanStateEvent;

public abstract class ScanStateSubscriber extends MainThreadSubscriber<ScanStateEvent> {
}
