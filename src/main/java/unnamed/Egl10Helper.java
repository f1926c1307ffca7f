/*
 * Drives one EGL rendering session through the javax.microedition EGL10 API. It hands config
 * choice, context creation and surface creation to the three injected strategies. Calls must come
 * in order: start, then createSurface, then any number of swapBuffers, and finally releaseSurface
 * and destroy for teardown. start records the display, config and context in fields that the later
 * calls read. It returns a holder carrying the new context so that another helper can share it.
 */
package unnamed;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class Egl10Helper implements EglHelper {

    protected EglConfigs.ConfigChooser configChooser;
    protected EglConfigs.ContextFactory contextFactory;
    protected EglConfigs.SurfaceFactory surfaceFactory;

    protected EGL10 egl10;
    protected EGLDisplay display;
    protected EGLConfig config;
    protected EGLContext context;
    protected EGLSurface surface;

    public Egl10Helper(EglConfigs.ConfigChooser configChooser,
                       EglConfigs.ContextFactory contextFactory,
                       EglConfigs.SurfaceFactory surfaceFactory) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
    }

    @Override
    public EglContextHolder start(EglContextHolder sharedHolder) {
        egl10 = (EGL10) EGLContext.getEGL();
        display = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }

        // eglInitialize fills this array with the major and minor EGL version; the values are not
        // read afterwards.
        int[] version = new int[2];
        if (!egl10.eglInitialize(display, version)) {
            throw new RuntimeException("eglInitialize failed");
        }

        config = configChooser.chooseEgl10Config(egl10, display);
        // The context is created sharing with the one in sharedHolder, so passing
        // EglContextHolder.DEFAULT (EGL_NO_CONTEXT) gives an unshared context.
        context = contextFactory.createEgl10Context(egl10, display, config, sharedHolder.getEglContext10());
        // EGL_NO_CONTEXT is stored as null so that destroy does not try to release a context that
        // was never created; the returned holder then carries null too.
        if (context == null || context == EGL10.EGL_NO_CONTEXT) {
            context = null;
        }
        surface = null;

        EglContextHolder h = new EglContextHolder();
        h.setEglContext10(context);
        return h;
    }

    @Override
    public boolean createSurface(Object surface) {
        // These checks make createSurface fail loudly when called before start, instead of passing
        // nulls into EGL.
        if (egl10 == null) {
            throw new RuntimeException("egl not initialized");
        }
        if (display == null) {
            throw new RuntimeException("eglDisplay not initialized");
        }
        if (config == null) {
            throw new RuntimeException("mEglConfig not initialized");
        }

        // Any previous surface is unbound and destroyed first, so calling createSurface again for
        // a new window replaces the old surface rather than keeping both.
        destroySurface();

        this.surface = surfaceFactory.createEgl10Surface(egl10, display, config, surface);
        if (this.surface == null || this.surface == EGL10.EGL_NO_SURFACE) {
            // The EGL error is read here only to log a bad native window; every failure path
            // returns false.
            int error = egl10.eglGetError();
            if (error == EGL10.EGL_BAD_NATIVE_WINDOW) {
                Log.e("EglHelper", "createWindowSurface returned EGL_BAD_NATIVE_WINDOW.");
            }
            return false;
        }

        // The same surface is bound for both drawing and reading. A false return means the surface
        // exists but cannot be made current on this thread.
        if (!egl10.eglMakeCurrent(display, this.surface, this.surface, context)) {
            return false;
        }
        return true;
    }

    @Override
    public int swapBuffers() {
        // Returns the EGL error code on failure and EGL_SUCCESS otherwise, so callers can react to
        // specific errors such as EGL_CONTEXT_LOST.
        if (!egl10.eglSwapBuffers(display, surface)) {
            return egl10.eglGetError();
        }
        return EGL10.EGL_SUCCESS;
    }

    @Override
    public void releaseSurface() {
        destroySurface();
    }

    @Override
    public void destroy() {
        // The context is released before eglTerminate. Both fields are nulled, so a second call to
        // destroy does nothing.
        if (context != null) {
            contextFactory.destroyEgl10Context(egl10, display, context);
            context = null;
        }
        if (display != null) {
            egl10.eglTerminate(display);
            display = null;
        }
    }

    /**
     * The EGL10 path has no presentation-time call, so timestamps are ignored here.
     */
    @Override
    public void setPresentationTime(long t) {
    }

    private void destroySurface() {
        // The surface is first unbound from the current thread, so the factory destroys a surface
        // that is no longer current.
        if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
            egl10.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroyEgl10Surface(egl10, display, surface);
            surface = null;
        }
    }

}
