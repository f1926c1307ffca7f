package unnamed;

import de.greenrobot.event.EventBus;

public class EventPublisher extends BaseEventPublisher {

    /**
     * Posts on the default EventBus, so subscribers must register on that same bus.
     */
    public static void post(BaseEvent event) {
        EventBus.getDefault().post(event);
    }

}
