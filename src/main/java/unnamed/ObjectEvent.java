package unnamed;

import com.lanrerix.im.protos.PushCommand;

public class ObjectEvent extends BaseEvent {

    public PushCommand data;

    /**
     * Wraps one PushCommand payload. EventBus routes it by this class.
     */
    public ObjectEvent(PushCommand data) {
        this.data = data;
    }

}
