package com.talvetra.framework.swipeback;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The SlidingPaneLayout that lets a screen be swiped away: its lower pane is a placeholder and its
 * sliding pane the screen's content. While swipe back is not supported it takes no touches.
 */
public class SwipeBackLayout extends SlidingPaneLayout {

    private boolean supportSwipeBack = true;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isSupportSwipeBack() {
        return supportSwipeBack;
    }

    public void setSupportSwipeBack(boolean supportSwipeBack) {
        this.supportSwipeBack = supportSwipeBack;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!supportSwipeBack) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!supportSwipeBack) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
