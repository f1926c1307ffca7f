/*
 * Posts events to the default EventBus, the same bus EventSubscriber registers on, so handlers
 * matching the event's type receive them.
 */
package unnamed;

import com.talvetra.framework.event.dispatcher.BaseEventDispatcher;

import de.greenrobot.event.EventBus;

public class EventPublisher extends BaseEventDispatcher {

    public static void post(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

}
