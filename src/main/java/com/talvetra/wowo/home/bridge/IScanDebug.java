/*
 * Debug scan log channel: set up with init, fed ScanDebugEvent objects, and torn down with close.
 */
package com.talvetra.wowo.home.bridge;

import com.talvetra.framework.event.ScanDebugEvent;

public interface IScanDebug {
    void init();

    void close();

    void onEvent(ScanDebugEvent event);
}
