/*
 * Base type for the event classes, carrying an optional string label.
 */
package com.talvetra.framework.event;

public class BaseEvent {

    public String what;
}
