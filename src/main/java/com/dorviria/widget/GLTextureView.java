/*
 * A TextureView that hands every surface callback to a render thread, which it creates and starts
 * in init. It tells an optional GLSurfaceListener when the surface becomes available or is
 * destroyed. Detaching from the window releases that thread and sets released. Reattaching builds
 * and starts a new thread and gives it the renderer last passed to setGLRender, so the view can be
 * removed and added again.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import unnamed.GLRenderController;
import unnamed.GLRenderThread;
import unnamed.GLSurfaceListener;

public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private GLRenderController renderThread;

    private GLSurfaceListener surfaceListener;

    private GLRenderer glRender;

    private boolean released;

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The thread is started before the listener is registered, so it is already running when
        // the first surface callback arrives.
        renderThread = new GLRenderThread(this);
        renderThread.start();
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        renderThread.onSurfaceTextureAvailable(surface, width, height);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceAvailable();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        renderThread.onSurfaceTextureSizeChanged(surface, width, height);
    }

    /**
     * The controller's answer is returned to TextureView, which releases the SurfaceTexture itself
     * only when the answer is true.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        boolean destroyed = renderThread.onSurfaceTextureDestroyed(surface);
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
        return destroyed;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        renderThread.onSurfaceTextureUpdated(surface);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (released) {
            released = false;
            init();
            if (glRender != null) {
                renderThread.setRenderer(glRender);
            }
        }
    }

    /**
     * The renderer is kept in glRender so that onAttachedToWindow can hand it to a replacement
     * thread.
     */
    public void setGLRender(GLRenderer _glRender) {
        glRender = _glRender;
        renderThread.setRenderer(_glRender);
    }

    public void resume() {
        renderThread.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        renderThread.release();
        released = true;
    }

    public interface GLRenderer {
        void onSurfaceChanged(int width, int height);
        void onStart();
        void onStop();
        void onDestroy();
    }

    /**
     * Only callbacks that fire after this call reach the listener, so set it before the surface
     * becomes available.
     */
    public void setSurfaceListener(GLSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }
}
