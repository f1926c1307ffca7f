/*
 * Event that carries a single MNImage, stored by the constructor in a public field.
 */
package com.talvetra.wowo.event.subscriber;

import com.talvetra.framework.event.BaseEvent;
import com.dorviria.scan.bean.MNImage;

public class ChangeFaceEvent extends BaseEvent {
    public MNImage image;
    public ChangeFaceEvent(MNImage image){
        this.image=image;
    }
}
