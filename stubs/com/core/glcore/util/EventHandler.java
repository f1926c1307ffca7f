// Stand-in for the glcore SDK's event bus (com.core.glcore.util.EventHandler): the SDK's listener
// for (what, arg) error events is not present here, so events are dropped.
package com.core.glcore.util;

public class EventHandler {

    public static void postEventToHandler(int what, int arg) {
    }
}
