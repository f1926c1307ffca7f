/*
 * Event that carries one local file path, set by the constructor into a public field.
 */
package com.talvetra.wowo.event;

import com.talvetra.framework.event.BaseEvent;

public class SnapPictureEvent extends BaseEvent {
    public String localPath;

    public SnapPictureEvent(String localPath){
        this.localPath=localPath;
    }
}
