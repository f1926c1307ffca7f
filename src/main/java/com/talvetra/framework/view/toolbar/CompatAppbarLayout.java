package com.talvetra.framework.view.toolbar;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * An AppBarLayout whose scrolling (dragging it, or scrolling it away with the content) can be
 * switched off.
 */
public class CompatAppbarLayout extends AppBarLayout {

    private boolean scrollEnabled = true;

    public CompatAppbarLayout(Context context) {
        super(context);
    }

    public CompatAppbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        applyDragCallback();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyDragCallback();
    }

    private void applyDragCallback() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) params;
        Behavior behavior = lp.getBehavior() instanceof Behavior ? (Behavior) lp.getBehavior() : null;
        if (behavior == null) {
            behavior = new Behavior();
            lp.setBehavior(behavior);
        }
        behavior.setDragCallback(new Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return scrollEnabled;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }
}
