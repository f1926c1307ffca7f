/*
 * Lets the user drag this layout vertically by moving its own Y between 0, where it is fully
 * shown, and slideHeight, where it is pushed down by the real screen height. onInterceptTouchEvent
 * records the down point and decides whether a move becomes a drag, leaving touches inside the two
 * hit views to the children. While enabled, onTouchEvent passes each event to handleDrag, which
 * follows the finger on moves and calls settle on up or cancel. settle picks a direction, and
 * animateTo runs a 300 ms animation of "y" whose listeners fix the final Y, set isExpanded and
 * notify the OnSlidingListener.
 */
package com.talvetra.wowo.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvetra.wwutil.DisplayUtils;

public class ScanSlidingRelativeLayout extends RelativeLayout {
    /**
     * Progress is 1 - top / slideHeight, so it is 0 at Y = slideHeight and 1 at Y = 0; onShown and
     * onHidden fire only when an expand or collapse animation ends.
     */
    public interface OnSlidingListener {

        void onSlideProgress(float percent);

        void onShown();

        void onHidden();
    }

    private boolean dragging;
    private float touchDownX;
    private float touchDownY;
    /**
     * Distance from the layout's top to its bottom edge at ACTION_DOWN; handleDrag subtracts the
     * finger's vertical travel from it to get the new top.
     */
    private float startOffset;

    /**
     * Resting Y when hidden, taken once from the real screen height when the view is created.
     */
    private int slideHeight = DisplayUtils.getRealScreenHeight();
    private boolean enabled = true;
    private OnSlidingListener slidingListener;

    /**
     * Cleared on every ACTION_DOWN in onInterceptTouchEvent, so a value from setCanSlide lasts
     * only until the next gesture starts; while it is false, drags are taken only when the layout
     * is not expanded.
     */
    private boolean canSlide = true;
    private boolean isExpanded = false;

    private Rect firstHitRect = new Rect();
    private Rect secondHitRect = new Rect();

    private ObjectAnimator currentAnimator;

    public ScanSlidingRelativeLayout(Context context) {
        this(context, null);
    }

    public ScanSlidingRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanSlidingRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnSlidingListener(OnSlidingListener listener) {
        this.slidingListener = listener;
    }

    private View firstTargetView;
    private View secondTargetView;

    public void setHitViews(View firstView, View secondView) {
        this.firstTargetView = firstView;
        this.secondTargetView = secondView;
        int[] location = new int[2];
        firstView.getLocationOnScreen(location);
        // This 40dp square at the view's screen location is replaced by getHitRect in
        // onInterceptTouchEvent once a move is seen, because firstTargetView is then non-null.
        firstHitRect = new Rect(location[0], location[1], location[0] + DisplayUtils.dipToPxTruncated(40), location[1] + DisplayUtils.dipToPxTruncated(40));
        secondView.getLocationOnScreen(location);
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            canSlide = false;
            touchDownY = ev.getRawY();
            touchDownX = ev.getRawX();
            startOffset = getHeight() - getY();
        }
        // A move counts only after the finger has travelled more than 2dp from the down point on
        // either axis, so taps still reach the children.
        if(ev.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getRawY() - touchDownY) > DisplayUtils.dipToPxTruncated(2)
                || Math.abs(ev.getRawX() - touchDownX) > DisplayUtils.dipToPxTruncated(2))) {
            float x = ev.getX();
            float y = ev.getY();
            if (firstTargetView != null) {
                // getHitRect fills the rect in the coordinates of the target's parent, and it is
                // compared with ev.getX/getY, which are relative to this layout.
                firstTargetView.getHitRect(firstHitRect);
            }
            if (secondTargetView != null) {
                secondTargetView.getHitRect(secondHitRect);
            }
            // Touches on either target view are left to the children
            dragging = !(firstHitRect.contains((int) x, (int) y)
                    || secondHitRect.contains((int) x, (int) y));

            if (!dragging) {
                return super.onInterceptTouchEvent(ev);
            } else {
                // When expanded and canSlide is false the move is not intercepted, so the children
                // keep the gesture.
                return canSlide || !isExpanded;
            }
        }
        return super.onInterceptTouchEvent(ev);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        handleDrag(event);
        // Returning true on ACTION_DOWN claims the gesture, so the later MOVE and UP events come
        // to this method.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (canSlide || !isExpanded) {
                dragging = true;
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return super.onTouchEvent(event);
    }

    private void handleDrag(MotionEvent event) {
        int action = event.getAction();
        float currentY = event.getRawY();
        float dy = currentY - touchDownY;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: height 2000 and Y 1500 at down give startOffset 500; moving the finger
                // up 300 px gives dy = -300, so 500 + 300 = 800 <= 2000 and the top goes to 2000 -
                // 800 = 1200. If the finger goes past the point where the top would be above 0, Y
                // is pinned at 0.
                if (startOffset - dy <= getHeight()) {
                    float frameTopY = getHeight() - (startOffset - dy);
                    if (frameTopY > slideHeight) {
                        setY(slideHeight);
                    } else {
                        setY(getHeight() - (startOffset - dy));
                    }
                    // Progress uses the unclamped frameTopY, so a drag below slideHeight reports a
                    // negative value while Y stays at slideHeight.
                    if (slidingListener != null)
                        slidingListener.onSlideProgress(1 - frameTopY / (slideHeight));
                } else {
                    setY(0);
                }

                break;
        }
    }

    public void settle() {
        // Released within 150dp of the top, the layout springs open to 0; anywhere lower, it falls
        // back to slideHeight.
        if (getY() < DisplayUtils.dipToPxTruncated(150)) {
            animateTo(getY(), 0, expandListener);
        } else {
            animateTo(getY(), slideHeight, collapseListener);
        }
    }

    Animator.AnimatorListener expandListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setY(0);
            isExpanded = true;
            if (slidingListener != null)
                slidingListener.onShown();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    Animator.AnimatorListener collapseListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setY(slideHeight);
            isExpanded = false;
            if (slidingListener != null)
                slidingListener.onHidden();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void animateTo(float from, float to, Animator.AnimatorListener listener) {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(this, "y", from, to)
                        .setDuration(300);
        // Listeners are removed before cancel because cancelling an Animator also calls
        // onAnimationEnd, which would otherwise run the old expand or collapse listener and
        // overwrite isExpanded.
        if (currentAnimator != null) {
            currentAnimator.removeAllListeners();
            currentAnimator.cancel();
        }
        currentAnimator = objectAnimator;
        // Progress updates are attached only together with an end listener; hide, show and settle
        // always pass one.
        if (listener != null) {
            objectAnimator.addListener(listener);
            objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (slidingListener != null)
                        slidingListener.onSlideProgress(1 - (float) animation.getAnimatedValue() / slideHeight);
                }
            });
        }
        objectAnimator.start();
    }

    public void hide() {
        animateTo(getY(), slideHeight, collapseListener);
    }

    public void show() {
        animateTo(getY(), 0, expandListener);
    }
}
