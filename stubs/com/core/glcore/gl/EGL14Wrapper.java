// Stand-in for the glcore GL camera SDK (com.core.glcore.gl.EGL14Wrapper, not served): an EGL14
// context with a window, codec or 1x1 pbuffer surface, made through android.opengl.EGL14 (which
// draws nothing off a device).
package com.core.glcore.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class EGL14Wrapper {
    private static EGLContext gloableContex;

    public EGLDisplay mEGLDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext mEGLContext = EGL14.EGL_NO_CONTEXT;
    public EGLSurface mEGLSurface = EGL14.EGL_NO_SURFACE;

    /** A shared context for the process, made on first use. */
    public static synchronized EGLContext getGloableContex() {
        if (gloableContex == null) {
            EGL14Wrapper w = new EGL14Wrapper();
            if (w.createDummyScreenEgl(EGL14.EGL_NO_CONTEXT)) {
                gloableContex = w.mEGLContext;
            }
        }
        return gloableContex;
    }

    public static synchronized void release() {
        gloableContex = null;
    }

    public static int createOneExternalTexture() {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, tex[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    public static void releaseTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    private EGLConfig init(EGLContext shared, boolean recordable) {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1);
        int[] attribs = recordable
                ? new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGLExt.EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE}
                : new int[]{EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] num = new int[1];
        EGL14.eglChooseConfig(mEGLDisplay, attribs, 0, configs, 0, 1, num, 0);
        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, configs[0],
                shared == null ? EGL14.EGL_NO_CONTEXT : shared,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        return configs[0];
    }

    /** A context with a 1x1 pbuffer, for GL work without a window. */
    public boolean createDummyScreenEgl(EGLContext shared) {
        EGLConfig config = init(shared, false);
        mEGLSurface = EGL14.eglCreatePbufferSurface(mEGLDisplay, config,
                new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
        return mEGLContext != null && mEGLContext != EGL14.EGL_NO_CONTEXT;
    }

    /** A context drawing to a window (Surface, SurfaceTexture or SurfaceHolder). */
    public boolean createScreenEgl(EGLContext shared, Object surface) {
        EGLConfig config = init(shared, false);
        mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, config, surface, new int[]{EGL14.EGL_NONE}, 0);
        return mEGLSurface != null && mEGLSurface != EGL14.EGL_NO_SURFACE;
    }

    /** A context drawing to a MediaCodec input surface. */
    public boolean createMediaCodecEgl(EGLContext shared, Object surface) {
        EGLConfig config = init(shared, true);
        mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, config, surface, new int[]{EGL14.EGL_NONE}, 0);
        return mEGLSurface != null && mEGLSurface != EGL14.EGL_NO_SURFACE;
    }

    public boolean makeCurrent() {
        return EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
    }

    public boolean swapBuffer() {
        return EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);
    }

    public void releaseEgl() {
        if (mEGLDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mEGLSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            }
            if (mEGLContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
            }
        }
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        mEGLSurface = EGL14.EGL_NO_SURFACE;
    }
}
