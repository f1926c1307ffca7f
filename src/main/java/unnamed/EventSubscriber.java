/*
 * Wraps register and unregister on the default EventBus, checking registration first so repeated
 * calls do nothing.
 */
package unnamed;

import de.greenrobot.event.EventBus;

public abstract class EventSubscriber<T> {

    public EventSubscriber() {
    }

    public void register() {
        // EventBus rejects a second registration of the same subscriber, hence this check.
        if (!isRegistered()) {
            EventBus.getDefault().register(this);
        }
    }

    public boolean isRegistered() {
        return EventBus.getDefault().isRegistered(this);
    }

    public void unregister() {
        if (isRegistered()) {
            EventBus.getDefault().unregister(this);
        }
    }

}
