package com.talvetra.framework.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose paging by swipe can be switched off; setCurrentItem still works.
 */
public class ScrollViewPager extends ViewPager {

    private boolean enableTouchScroll = true;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableTouchScroll(boolean enableTouchScroll) {
        this.enableTouchScroll = enableTouchScroll;
    }

    public boolean isEnableTouchScroll() {
        return enableTouchScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableTouchScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableTouchScroll && super.onTouchEvent(ev);
    }
}
