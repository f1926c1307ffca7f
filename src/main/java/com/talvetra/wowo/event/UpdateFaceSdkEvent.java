/*
 * Event with two constructors for two payloads. The first takes a feature id and a list of ids.
 * The second takes an explicit type and the markMeanFace flag.
 */
package com.talvetra.wowo.event;

import com.talvetra.framework.event.BaseEvent;

import java.util.List;

public class UpdateFaceSdkEvent extends BaseEvent {

    public static final int TYPE_UPDATE_PERSION_ID = 0;
    public static final int TYPE_UPDATE_MRCONFIG = 1;

    /**
     * The first constructor never sets this field, so that form keeps the default 0 and reads as
     * TYPE_UPDATE_PERSION_ID.
     */
    public int type = 0;
    public int feature_id;
    public List<String> persionIds;
    public boolean markMeanFace;

    public UpdateFaceSdkEvent(int feature_id, List<String> persionIds) {
        this.feature_id = feature_id;
        this.persionIds = persionIds;
    }

    public UpdateFaceSdkEvent(int type, boolean markMeanFace) {
        this.type = type;
        this.markMeanFace = markMeanFace;
    }
}
