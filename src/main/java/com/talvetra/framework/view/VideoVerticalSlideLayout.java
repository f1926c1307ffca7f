/*
 * Lets the first child be dragged downward to dismiss it, with a ViewDragHelper fed from both
 * touch callbacks. onInterceptTouchEvent records where the gesture began and where it last was, so
 * tryCaptureView grabs the child only on a downward move that the listener allows. While dragging,
 * the background fades and the child shrinks; on release it settles back to the top or fully off
 * the bottom. computeScroll drives the settle animation and reports onSlideFinished once an
 * off-screen settle ends.
 */
package com.talvetra.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class VideoVerticalSlideLayout extends RelativeLayout {

    private final static int MAX_SLIDE_DISTANCE = 900;

    private ViewDragHelper dragHelper;

    private boolean pastThreshold;
    private int downY, moveY;
    /**
     * Last event seen by either touch callback, handed to canStartSlide when the helper asks
     * whether to capture.
     */
    private MotionEvent lastEvent;

    public VideoVerticalSlideLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public VideoVerticalSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public VideoVerticalSlideLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragHelper();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) ev.getY();
        } else {
            moveY = (int) ev.getY();
        }
        lastEvent = ev;
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastEvent = event;
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling returns true while the settle animation is still moving; once it stops,
        // onSlideFinished fires only if the release passed the threshold, and clearing the flag
        // makes it fire once.
        if (dragHelper.continueSettling(true)) {
            postInvalidate();
        } else if (pastThreshold && slideListener != null) {
            pastThreshold = false;
            slideListener.onSlideFinished();
        }
    }

    private void initDragHelper() {
        // A sensitivity below 1 enlarges the helper's touch slop, so a drag must travel a little
        // farther before it starts.
        dragHelper = ViewDragHelper.create(this, 0.75f, dragCallback);
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The child may only move down from its resting place; the horizontal clamp below pins
            // it to left 0.
            if (top <= 0) {
                return 0;
            } else {
                return top;
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return child.getHeight();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            if (slideListener != null) {
                slideListener.onSlideStateChanged(state);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int finalTop = 0;
            int totalHeight = releasedChild.getHeight();
            // Past a quarter of the child's height it settles off the bottom: with height 1600, a
            // top of 500 (above 400) slides out and sets the flag, a top of 300 springs back to 0.
            if (releasedChild.getTop() > totalHeight / 4) {
                finalTop = totalHeight;
                pastThreshold = true ;
            }
            boolean settleTo = dragHelper.settleCapturedViewAt(0, finalTop);
            if (settleTo) {
                postInvalidate();
            }
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            boolean allowTouch = slideListener != null && slideListener.canStartSlide(lastEvent);
            // moveY is updated only in onInterceptTouchEvent, so only a position below the down
            // point there counts as a downward slide.
            boolean slideVertical = moveY - downY > 0;
            return allowTouch && slideVertical && indexOfChild(child) == 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_SETTLING;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int totalHeight = changedView.getHeight();
            // The background fades twice as fast as the drag: height 1000 and top 250 give rate
            // 0.5 and alpha 127, and from top 500 on it is fully transparent.
            float alphaRate = ((float)top) / totalHeight * 2;
            alphaRate = alphaRate < 0 ? 0 : alphaRate;
            alphaRate = alphaRate > 1 ? 1 : alphaRate;
            setBackgroundColor(Color.argb((int) ((1 - alphaRate) * 255), 0, 0, 0));
            // Scale shrinks by top over height but never below 0.9: top 50 of 1000 gives 0.95, top
            // 100 or more gives 0.9.
            float scaleRate = ((float) top) / totalHeight;
            scaleRate = scaleRate < 0 ? 0 : scaleRate;
            scaleRate = scaleRate > 0.1f ? 0.1f : scaleRate;
            changedView.setScaleX(1-scaleRate);
            changedView.setScaleY(1-scaleRate);
        }
    };

    private VideoSlideListener slideListener;

    public void setCallback(VideoSlideListener listener) {
        this.slideListener = listener;
    }

    /**
     * canStartSlide gets the last touch event and can veto capture; onSlideStateChanged receives
     * the ViewDragHelper drag state constants.
     */
    public interface VideoSlideListener {

        boolean canStartSlide(MotionEvent event);

        public void onSlideStateChanged(int state);

        public void onSlideFinished();
    }

}
