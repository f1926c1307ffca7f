// Stand-in for the XE effects engine SDK (native, not served): a window handle.
package com.dorviria.xeengine.xnative;

public class XEWindow {
    private final long handle;

    public XEWindow(long handle) {
        this.handle = handle;
    }
}
