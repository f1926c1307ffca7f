/*
 * Carries an EGL context for either API, so one helper's context can be passed to another helper's
 * start for sharing; each helper sets only the field for its own API.
 */
package unnamed;

import android.opengl.EGL14;
import android.os.Build;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class EglContextHolder {

    /**
     * Shared instance holding EGL_NO_CONTEXT, used when no context sharing is wanted.
     */
    public static EglContextHolder DEFAULT = new DefaultEglContext();

    private EGLContext eglContext10;
    private android.opengl.EGLContext eglContext14;

    public EGLContext getEglContext10() {
        return eglContext10;
    }

    public void setEglContext10(EGLContext eglContext10) {
        this.eglContext10 = eglContext10;
    }

    public android.opengl.EGLContext getEglContext14() {
        return eglContext14;
    }

    public void setEglContext14(android.opengl.EGLContext eglContext14) {
        this.eglContext14 = eglContext14;
    }

    public static class DefaultEglContext extends EglContextHolder {
        public DefaultEglContext() {
            setEglContext10(EGL10.EGL_NO_CONTEXT);
            // Below API 17, EGL14 is unavailable, so the EGL14 field stays null there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setEglContext14(EGL14.EGL_NO_CONTEXT);
            }
        }
    }

}
