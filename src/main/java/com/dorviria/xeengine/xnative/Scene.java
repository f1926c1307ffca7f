/*
 * Holds an opaque native scene handle that XEDirector passes back to native scene calls.
 */
package com.dorviria.xeengine.xnative;

public class Scene {

    protected long handle;

    public Scene(long handle) {
        this.handle = handle;
    }
}
