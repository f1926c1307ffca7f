/*
 * Holds an opaque native handle, which XEDirector wraps only when it is positive.
 */
package com.dorviria.xeengine.xnative;

public class Game {

    protected long handle;

    public Game(long handle) {
        this.handle = handle;
    }
}
