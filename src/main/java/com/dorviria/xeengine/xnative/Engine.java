/*
 * Holds an opaque native handle, which XEDirector wraps only when it is positive.
 */
package com.dorviria.xeengine.xnative;

public class Engine {

    protected long handle;

    public Engine(long handle) {
        this.handle = handle;
    }
}
