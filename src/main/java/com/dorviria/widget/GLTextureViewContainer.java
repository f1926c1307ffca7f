/*
 * A transparent FrameLayout that holds at most one full-size GLTextureView, built by
 * createTextureView, and forwards renderer and resume calls to it. setSurfaceListener must come
 * before createTextureView, because the listener is copied into the view only when the view is
 * built. setGLRender and resume do nothing until a view exists.
 */
package com.dorviria.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import unnamed.GLSurfaceListener;

public class GLTextureViewContainer extends FrameLayout {
    private GLTextureView glTextureView;
    private GLSurfaceListener surfaceListener;

    public GLTextureViewContainer(Context context) {
        super(context);
        this.init();
    }

    public GLTextureViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public GLTextureViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        setBackgroundColor(0);
    }

    public void createTextureView() {
        clearViews();
        glTextureView = new GLTextureView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        glTextureView.setLayoutParams(layoutParams);
        glTextureView.setBackgroundColor(Color.TRANSPARENT);
        // Marking the view non-opaque lets content behind the container show through areas the
        // renderer leaves transparent.
        glTextureView.setOpaque(false);
        glTextureView.setSurfaceListener(surfaceListener);
        addView(glTextureView);
    }


    /**
     * While the container is attached to a window, removing the view runs its
     * onDetachedFromWindow, which releases its render thread. The glTextureView field still points
     * to the removed view.
     */
    public void clearViews() {
        removeAllViews();
    }

    public void setGLRender(GLTextureView.GLRenderer render) {
        if (glTextureView != null) {
            glTextureView.setGLRender(render);
        }
    }

    public void resume() {
        if (glTextureView != null) {
            glTextureView.resume();
        }
    }

    public void setSurfaceListener(GLSurfaceListener surfaceListener) {
        this.surfaceListener = surfaceListener;
    }
}
