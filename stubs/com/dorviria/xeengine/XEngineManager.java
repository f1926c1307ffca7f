// Stand-in for the XE effects engine SDK (com.dorviria.xeengine.XEngineManager, native, not served):
// reports the engine as not loaded; queued events run at once on the caller's thread.
package com.dorviria.xeengine;

public class XEngineManager {
    private static final XEngineManager INSTANCE = new XEngineManager();

    public static XEngineManager getInstance() {
        return INSTANCE;
    }

    /** The native engine library is not present here, so it is never ready. */
    public boolean isReady() {
        return false;
    }

    public boolean isRunning() {
        return false;
    }

    public void queueEvent(Runnable event) {
        if (event != null) {
            event.run();
        }
    }
}
