package unnamed;

public class ObjectEvent extends BaseEvent {

    public PushMessage2 data;

    /**
     * Wraps one PushMessage2 payload. EventBus routes it by this class.
     */
    public ObjectEvent(PushMessage2 data) {
        this.data = data;
    }

}
