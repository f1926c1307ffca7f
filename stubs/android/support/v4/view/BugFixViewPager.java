package android.support.v4.view;

// Stand-in for BugFixViewPager, a ViewPager patch shipped beside the support library (not served):
// a ViewPager whose touch handling survives the multi-touch "pointerIndex out of range" error.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class BugFixViewPager extends ViewPager {

    public BugFixViewPager(Context context) {
        super(context);
    }

    public BugFixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
