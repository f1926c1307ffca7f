/*
 * Runs the same session lifecycle as the EGL10 helper, but through static android.opengl.EGL14
 * calls, so no EGL instance is held. start initializes the default display, chooses a config and
 * creates a context shared with the holder's EGL14 context, returning that context in a fresh
 * holder. createSurface binds a window surface, swapBuffers presents it and setPresentationTime
 * stamps the next frame. releaseSurface and destroy then tear down in that order.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Build;

public class Egl14Helper implements EglHelper {

    protected EglConfigs.ConfigChooser configChooser;
    protected EglConfigs.ContextFactory contextFactory;
    protected EglConfigs.SurfaceFactory surfaceFactory;

    protected EGLDisplay display;
    protected EGLConfig config;
    protected EGLContext context;
    protected EGLSurface surface;

    public Egl14Helper(EglConfigs.ConfigChooser configChooser, EglConfigs.ContextFactory contextFactory,
                       EglConfigs.SurfaceFactory surfaceFactory) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
    }

    @Override
    public EglContextHolder start(EglContextHolder holder) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed");
        }
        int[] version = new int[2];
        // The offsets put the major version in version[0] and the minor version in version[1]. On
        // failure, display is cleared so that createSurface reports it as not initialized.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            throw new RuntimeException("eglInitialize failed");
        }
        config = configChooser.chooseEgl14Config(display, false);
        context = contextFactory.createEgl14Context(display, config, holder.getEglContext14());
        // EGL_NO_CONTEXT is stored as null so that destroy skips it.
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            context = null;
        }
        surface = null;
        EglContextHolder h = new EglContextHolder();
        h.setEglContext14(context);
        return h;
    }

    @Override
    public boolean createSurface(Object surface) {
        if (display == null) {
            throw new RuntimeException("eglDisplay not initialized");
        }
        if (config == null) {
            throw new RuntimeException("mEglConfig not initialized");
        }

        // Replaces any earlier surface, unbinding and destroying it before the new one is created.
        destroySurface();
        this.surface = surfaceFactory.createEgl14Surface(display, config, surface);
        if (this.surface == null || this.surface == EGL14.EGL_NO_SURFACE) {
            // The pending EGL error is read and discarded, which resets EGL's error state so a
            // later eglGetError does not report this failure.
            EGL14.eglGetError();
            return false;
        }

        if (!EGL14.eglMakeCurrent(display, this.surface, this.surface, context)) {
            return false;
        }
        return true;
    }

    @Override
    public int swapBuffers() {
        if (!EGL14.eglSwapBuffers(display, surface)) {
            // Returns the EGL error code on failure and EGL_SUCCESS otherwise, so callers can
            // react to specific errors.
            return EGL14.eglGetError();
        }
        return EGL14.EGL_SUCCESS;
    }

    @Override
    public void releaseSurface() {
        destroySurface();
    }

    @Override
    public void destroy() {
        // The context is released before eglTerminate. Nulling both fields makes repeated destroy
        // calls do nothing.
        if (context != null) {
            contextFactory.destroyEgl14Context(display, context);
            context = null;
        }
        if (display != null) {
            EGL14.eglTerminate(display);
            display = null;
        }
    }

    @Override
    public void setPresentationTime(long t) {
        // eglPresentationTimeANDROID exists only from API 18. A zero timestamp is skipped, so the
        // frame keeps its default time. The value is in nanoseconds and applies to the next swap
        // on this surface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (t != 0) {
                EGLExt.eglPresentationTimeANDROID(display, surface, t);
            }
        }
    }

    private void destroySurface() {
        // Unbinding first means the surface is no longer current when the factory destroys it.
        if (surface != null && surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            surfaceFactory.destroyEgl14Surface(display, surface);
            surface = null;
        }
    }

}
