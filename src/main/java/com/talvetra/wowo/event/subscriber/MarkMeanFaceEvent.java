/*
 * Event that carries a single track id string, stored by the constructor in a public field.
 */
package com.talvetra.wowo.event.subscriber;

import com.talvetra.framework.event.BaseEvent;

public class MarkMeanFaceEvent extends BaseEvent {
    public String uniqueTrackId;

    public MarkMeanFaceEvent(String uniqueTrackId) {
        this.uniqueTrackId = uniqueTrackId;
    }
}
