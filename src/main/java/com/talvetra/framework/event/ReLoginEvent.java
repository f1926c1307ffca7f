/*
 * Marker event with no fields beyond the inherited label.
 */
package com.talvetra.framework.event;

public class ReLoginEvent extends BaseEvent {


}
