// Stand-in for the engine's EGL context manager (part of the native GL/codec engine, not served): it hands out a
// GlPipeline context that the playback graph shares; nothing is drawn.
package com.talvetra.moment.mediautils;

import unnamed.GlPipeline;

public class EglManager {
    private GlPipeline context;

    public GlPipeline createContext(Object sharedContext) {
        context = new GlPipeline();
        context.init(sharedContext);
        return context;
    }

    public void release() {
        if (context != null) {
            context.release();
            context = null;
        }
    }
}
