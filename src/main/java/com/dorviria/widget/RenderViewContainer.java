/*
 * A FrameLayout that holds one full-size RenderView and passes pause, resume, visibility and
 * renderer calls to it. Each call does nothing until recreateView has built a view. recreateView
 * replaces any previous view and clears rendererSet, so setRender attaches a renderer once per new
 * view. GLSurfaceView throws IllegalStateException if setRenderer is called twice on one view.
 */
package com.dorviria.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RenderViewContainer extends FrameLayout {

    private RenderView renderView;
    private boolean rendererSet = false;

    public RenderViewContainer(Context context) {
        super(context);
        this.init();
    }

    public RenderViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public RenderViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    private void init() {
        setBackgroundColor(0);
    }

    /**
     * GLSurfaceView needs onPause and onResume from the host's lifecycle to stop and restart its
     * render thread.
     */
    public void pause() {
        if (renderView != null) {
            renderView.onPause();
        }
    }

    public void resume() {
        if (renderView != null) {
            renderView.onResume();
        }
    }

    /**
     * visible takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setGLSurfaceViewVisiable(int visible) {
        if (renderView != null) {
            renderView.setVisibility(visible);
        }
    }


    public void recreateView() {
        removeAllViews();
        renderView = new RenderView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        renderView.setLayoutParams(layoutParams);
        this.addView(renderView);
        rendererSet = false;
    }


    public void setRender(GLSurfaceView.Renderer render) {
        if (renderView != null && !rendererSet) {
            renderView.setRenderer(render);
            rendererSet = true;
        }
    }

}
