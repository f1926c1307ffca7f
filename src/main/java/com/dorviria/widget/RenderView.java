/*
 * A GLSurfaceView set up for OpenGL ES 2.0 rendering on a transparent surface placed above the
 * window, with its own EGL context factory and config chooser. init runs from each constructor,
 * before any renderer is set, because GLSurfaceView accepts the client version, context factory
 * and config chooser only before setRenderer. ConfigChooser asks EGL for every ES 2.0 config with
 * at least 4 bits per color. It then picks the first one with exactly 8 bits each for red, green,
 * blue and alpha and a depth buffer of at least 16 bits, falling back to the first config
 * returned.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class RenderView extends android.opengl.GLSurfaceView {
    private static final String TAG = "ContentValues";

    public RenderView(Context context) {
        super(context);
        init();
    }

    public RenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextClientVersion(2);
        // Putting the surface on top, together with a TRANSPARENT pixel format, lets pixels drawn
        // with alpha below 1 show the window content beneath.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setBackgroundColor(Color.TRANSPARENT);
        setEGLContextFactory(new ContextFactory());
        // The arguments are the red, green, blue, alpha, depth and stencil sizes. With stencil 0,
        // any stencil size passes.
        setEGLConfigChooser(new RenderView.ConfigChooser(8, 8, 8, 8, 16, 0));
    }

    /**
     * Makes GLSurfaceView's config choice in two steps: a broad EGL query, then an exact match
     * against the sizes given to the constructor.
     */
    private static class ConfigChooser implements EGLConfigChooser {

        private static int EGL_OPENGL_ES2_BIT = 4;
        /**
         * The minimum request passed to eglChooseConfig. It is a list of attribute and value pairs
         * ended by EGL_NONE, and it asks only for ES 2.0 support and 4 bits per color.
         */
        private static int[] s_configAttribs2 =
                {
                        EGL10.EGL_RED_SIZE, 4,
                        EGL10.EGL_GREEN_SIZE, 4,
                        EGL10.EGL_BLUE_SIZE, 4,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                        EGL10.EGL_NONE
                };

        public ConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
            mRedSize = r;
            mGreenSize = g;
            mBlueSize = b;
            mAlphaSize = a;
            mDepthSize = depth;
            mStencilSize = stencil;
        }

        /* This EGL config specification is used to specify 2.0 rendering.
         * We use a minimum size of 4 bits for red/green/blue, but will
         * perform actual matching in chooseConfig() below.
         */

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            /* Get the number of minimally matching EGL configurations
             */
            int[] num_config = new int[1];
            // With a null config array, eglChooseConfig only writes the number of matches into
            // num_config.
            egl.eglChooseConfig(display, s_configAttribs2, null, 0, num_config);

            int numConfigs = num_config[0];

            if (numConfigs <= 0) {
                throw new IllegalArgumentException("No configs match configSpec");
            }

			/* Allocate then read the array of minimally matching EGL configs
			 */
            EGLConfig[] configs = new EGLConfig[numConfigs];
            // The second call fills an array sized from the count returned by the first call.
            egl.eglChooseConfig(display, s_configAttribs2, configs, numConfigs, num_config);

			/* Now return the "best" one
			 */
            EGLConfig config = chooseMatchingConfig(egl, display, configs);
            // If no config matches exactly, configs[0] is used, which may have other color sizes
            // or no alpha.
            return config != null ? config : configs[0];
        }


        /**
         * Returns the first config, in EGL's order, whose depth and stencil are at least the
         * requested sizes and whose four color sizes equal them exactly. Example with
         * (8,8,8,8,16,0): a config with 5/6/5 color and 16 depth fails because red 5 != 8. One
         * with 8/8/8/8 color, 24 depth and 8 stencil is returned. Returns null if no config fits.
         */
        public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
            for (EGLConfig config : configs) {
                // Depth and stencil are checked first, so color sizes are read only for configs
                // that pass.
                int d = getAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
                int s = getAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
                if ((d >= mDepthSize) && (s >= mStencilSize)) {
                    int r = getAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
                    int g = getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
                    int b = getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
                    int a = getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
                    if ((r == mRedSize) && (g == mGreenSize)
                            && (b == mBlueSize) && (a == mAlphaSize)) {
                        return config;
                    }
                }
            }
            return null;
        }

        /**
         * Reads one attribute into the shared mValue buffer and returns defaultValue if the query
         * fails. With 0 as the default, a failed depth query makes a config fail the 16-bit depth
         * check.
         */
        private int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {

            if (egl.eglGetConfigAttrib(display, config, attribute, mValue)) {
                return mValue[0];
            }
            return defaultValue;
        }

        @SuppressWarnings("unused")
        private void printConfigs(EGL10 egl, EGLDisplay display,
                                  EGLConfig[] configs) {
            int numConfigs = configs.length;
            Log.w(TAG, String.format("%d configurations", numConfigs));
            for (int i = 0; i < numConfigs; i++) {
                Log.w(TAG, String.format("Configuration %d:\n", i));
                printConfig(egl, display, configs[i]);
            }
        }

        private void printConfig(EGL10 egl, EGLDisplay display,
                                 EGLConfig config) {
            int[] attributes = {
                    EGL10.EGL_BUFFER_SIZE,
                    EGL10.EGL_ALPHA_SIZE,
                    EGL10.EGL_BLUE_SIZE,
                    EGL10.EGL_GREEN_SIZE,
                    EGL10.EGL_RED_SIZE,
                    EGL10.EGL_DEPTH_SIZE,
                    EGL10.EGL_STENCIL_SIZE,
                    EGL10.EGL_CONFIG_CAVEAT,
                    EGL10.EGL_CONFIG_ID,
                    EGL10.EGL_LEVEL,
                    EGL10.EGL_MAX_PBUFFER_HEIGHT,
                    EGL10.EGL_MAX_PBUFFER_PIXELS,
                    EGL10.EGL_MAX_PBUFFER_WIDTH,
                    EGL10.EGL_NATIVE_RENDERABLE,
                    EGL10.EGL_NATIVE_VISUAL_ID,
                    EGL10.EGL_NATIVE_VISUAL_TYPE,
                    0x3030, // EGL_PRESERVED_RESOURCES
                    EGL10.EGL_SAMPLES,
                    EGL10.EGL_SAMPLE_BUFFERS,
                    EGL10.EGL_SURFACE_TYPE,
                    EGL10.EGL_TRANSPARENT_TYPE,
                    EGL10.EGL_TRANSPARENT_RED_VALUE,
                    EGL10.EGL_TRANSPARENT_GREEN_VALUE,
                    EGL10.EGL_TRANSPARENT_BLUE_VALUE,
                    0x3039, // EGL_BIND_TO_TEXTURE_RGB
                    0x303A, // EGL_BIND_TO_TEXTURE_RGBA
                    0x303B, // EGL_MIN_SWAP_INTERVAL
                    0x303C, // EGL_MAX_SWAP_INTERVAL
                    EGL10.EGL_LUMINANCE_SIZE,
                    EGL10.EGL_ALPHA_MASK_SIZE,
                    EGL10.EGL_COLOR_BUFFER_TYPE,
                    EGL10.EGL_RENDERABLE_TYPE,
                    0x3042 // EGL_CONFORMANT
            };
            String[] names = {
                    "EGL_BUFFER_SIZE",
                    "EGL_ALPHA_SIZE",
                    "EGL_BLUE_SIZE",
                    "EGL_GREEN_SIZE",
                    "EGL_RED_SIZE",
                    "EGL_DEPTH_SIZE",
                    "EGL_STENCIL_SIZE",
                    "EGL_CONFIG_CAVEAT",
                    "EGL_CONFIG_ID",
                    "EGL_LEVEL",
                    "EGL_MAX_PBUFFER_HEIGHT",
                    "EGL_MAX_PBUFFER_PIXELS",
                    "EGL_MAX_PBUFFER_WIDTH",
                    "EGL_NATIVE_RENDERABLE",
                    "EGL_NATIVE_VISUAL_ID",
                    "EGL_NATIVE_VISUAL_TYPE",
                    "EGL_PRESERVED_RESOURCES",
                    "EGL_SAMPLES",
                    "EGL_SAMPLE_BUFFERS",
                    "EGL_SURFACE_TYPE",
                    "EGL_TRANSPARENT_TYPE",
                    "EGL_TRANSPARENT_RED_VALUE",
                    "EGL_TRANSPARENT_GREEN_VALUE",
                    "EGL_TRANSPARENT_BLUE_VALUE",
                    "EGL_BIND_TO_TEXTURE_RGB",
                    "EGL_BIND_TO_TEXTURE_RGBA",
                    "EGL_MIN_SWAP_INTERVAL",
                    "EGL_MAX_SWAP_INTERVAL",
                    "EGL_LUMINANCE_SIZE",
                    "EGL_ALPHA_MASK_SIZE",
                    "EGL_COLOR_BUFFER_TYPE",
                    "EGL_RENDERABLE_TYPE",
                    "EGL_CONFORMANT"
            };
            int[] value = new int[1];
            for (int i = 0; i < attributes.length; i++) {
                int attribute = attributes[i];
                String name = names[i];
                if (egl.eglGetConfigAttrib(display, config, attribute, value)) {
                    Log.w(TAG, String.format("  %s: %d\n", name, value[0]));
                } else {
                    // drain pending EGL errors
                    while (egl.eglGetError() != EGL10.EGL_SUCCESS) ;
                }
            }
        }

        /**
         * The requested sizes from the constructor, compared against each config in
         * chooseMatchingConfig.
         */
        protected int mRedSize;
        protected int mGreenSize;
        protected int mBlueSize;
        protected int mAlphaSize;
        protected int mDepthSize;
        protected int mStencilSize;
        /**
         * A one-slot buffer reused by every getAttrib call instead of allocating one per query.
         */
        private int[] mValue = new int[1];
    }

    /**
     * Creates and destroys the EGL contexts that GLSurfaceView uses, always asking for client
     * version 2 to match the ES 2.0 configs chosen above.
     */
    private static class ContextFactory implements EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // The attribute list holds the context client version key, then the value 2, then
            // EGL_NONE to end the list.
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            // Passing EGL_NO_CONTEXT as the share context means this context shares no textures or
            // buffers with another.
            EGLContext context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib_list);
            // The context is returned even if errors were logged, so a failed creation passes
            // EGL_NO_CONTEXT back to GLSurfaceView.
            checkEglError("Create EGL context", egl);
            return context;
        }

        /**
         * Works like createContext, but shares objects such as textures with sharedContext.
         */
        public EGLContext createSharedContext(EGL10 egl, EGLDisplay display, EGLConfig config, EGLContext sharedContext) {
            int[] attrib_list = {EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            EGLContext context = egl.eglCreateContext(display, config, sharedContext, attrib_list);
            checkEglError("Create shared EGL context", egl);
            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }

        /**
         * eglGetError returns and clears one error per call, so the loop logs each pending error
         * until it reaches EGL_SUCCESS.
         */
        private void checkEglError(String prompt, EGL10 egl) {
            int error;
            while ((error = egl.eglGetError()) != EGL10.EGL_SUCCESS) {
                Log.e(TAG, String.format("%s: EGL error: 0x%x", prompt, error));
            }
        }
    }
}
