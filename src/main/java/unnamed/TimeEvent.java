/*
 * Event carrying one long timestamp, set at construction.
 */
package unnamed;

public class TimeEvent extends BaseEvent {

    public long timestamp;

    public TimeEvent(long timestamp) {
        this.timestamp = timestamp;
    }

}
