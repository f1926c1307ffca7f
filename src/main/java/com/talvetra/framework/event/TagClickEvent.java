/*
 * Event carrying a wowoId string, with two integer type constants declared alongside.
 */
package com.talvetra.framework.event;

public class TagClickEvent extends BaseEvent {

    public static final int TYPE_HOME = 0;
    public static final int TYPE_IMAGE = 1;
    public String wowoId;

    public TagClickEvent(String wowoId) {
        this.wowoId = wowoId;
    }
}
