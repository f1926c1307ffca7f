/*
 * Finds the device's maximum GL texture size. It builds a temporary EGL context and surface, makes
 * them current, reads GL_MAX_TEXTURE_SIZE and then tears them down. Nothing is cached, so every
 * call repeats this work; BitmapUtils calls it to cap decode sizes.
 */
package com.talvetra.wwutil.image;

import android.opengl.GLES20;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class GlUtils {


    public static int getMaxTextureSize() {
        int[] version = new int[2];
        EGL10 egl10 = (EGL10) EGLContext.getEGL();
        EGLDisplay eglDisplay = egl10.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        // The default display must be initialised before a config can be chosen; version receives
        // the EGL major and minor numbers.
        egl10.eglInitialize(eglDisplay, version);

        // 创建离屏 pbuffer 上下文，以便查询 GL 参数
        int[] attri = new int[]{12325, 0, 12326, 0, 12324, 8, 12323, 8, 12322, 8, 12321, 8, 12352, 4, 12344};
        int[] numConfigs = new int[1];
        // The first pass, with a null array, only counts the matching configs so the array below
        // can be sized, and the second pass fills it. Reading configs[0] requires at least one
        // match.
        egl10.eglChooseConfig(eglDisplay, attri, null, 0, numConfigs);

        EGLConfig[] configs = new EGLConfig[numConfigs[0]];
        egl10.eglChooseConfig(eglDisplay, attri, configs, numConfigs[0], numConfigs);

        EGLConfig eglConfig = configs[0];
        int[] contextAttribs = new int[]{12440, 2, 12344};
        EGLContext eglContext = egl10.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, contextAttribs);

        int[] surfaceAttribs = new int[]{12375, 100, 12374, 100, 12344};

        EGLSurface eglSurface = egl10.eglCreatePbufferSurface(eglDisplay, eglConfig, surfaceAttribs);
        // GL queries read the context that is current on this thread, so the context must be made
        // current before glGetIntegerv.
        egl10.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);

        GL10 gl = (GL10) eglContext.getGL();

        // 获取最大纹理尺寸
        int[] maxTextureSize = new int[1];
        GLES20.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

        // Unbinds the context before destroying the surface and context, so the thread is left
        // with no current context.
        egl10.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl10.eglDestroySurface(eglDisplay, eglSurface);
        egl10.eglDestroyContext(eglDisplay, eglContext);

        return maxTextureSize[0];
    }
}
