/*
 * Event wrapping one PushCommand message given at construction.
 */
package com.talvetra.framework.event;

import com.lanrerix.im.protos.PushCommand;

public class PushEvent extends BaseEvent {

    public PushCommand pushCommand;

    public PushEvent(PushCommand pushCommand) {
        this.pushCommand = pushCommand;
    }

}
