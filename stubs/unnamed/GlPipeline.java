// Stand-in for the EGL part of the GL render graph (project.android.imageprocessing's EGL surfaces, not served): an
// EGL context with a window, encoder or off-screen surface. Nothing is drawn here; it keeps the context it was made
// on so that surfaces share it as in the engine.
package unnamed;

public class GlPipeline {
    /** The EGL context of this pipeline (the video client's name). */
    public Object eglContext;
    /** The same context (the playback pipeline's name). */
    public Object context;
    private Object target;
    private boolean released;

    public void createContext() {
        eglContext = new Object();
        context = eglContext;
    }

    public void init(Object sharedContext) {
        eglContext = sharedContext != null ? sharedContext : new Object();
        context = eglContext;
    }

    public void createWindowSurface(Object sharedContext, Object window) {
        init(sharedContext);
        target = window;
    }

    public void createEncoderSurface(Object sharedContext, Object surface) {
        init(sharedContext);
        target = surface;
    }

    public void initOutput(Object sharedContext, Object window) {
        createWindowSurface(sharedContext, window);
    }

    public void initInput(Object sharedContext, Object surface) {
        createEncoderSurface(sharedContext, surface);
    }

    public void makeCurrent() {
        if (released) {
            throw new IllegalStateException("GlPipeline released");
        }
    }

    public void swapBuffers() {
    }

    public void release() {
        released = true;
        target = null;
    }

    /** Loads the engine's global GL state (nothing to load here). */
    public static void initGlobal() {
    }

    public static void releaseGlobal() {
    }
}
