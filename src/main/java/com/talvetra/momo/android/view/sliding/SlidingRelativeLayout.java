/*
 * Layout that is dragged vertically by its handle view and settles either open or dismissed.
 * onInterceptTouchEvent takes over a gesture once it moves more than 2dp and the touch lies on the
 * handle or isTop is set. handleTouch then moves the layout's y with the finger and fades baseView
 * and fadeView to match. On release or cancel, settle animates to y 0 or down by the layout's
 * height, and in the second case the layout is then hidden and the listener notified.
 * setHanderView and setFadeViews must be called before any touch, because handleView and baseView
 * are used without null checks.
 */
package com.talvetra.momo.android.view.sliding;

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

public class SlidingRelativeLayout extends RelativeLayout {
    public interface OnSlidingListener{
        void onShown();
        void onHidden();
    }
    private View handleView;
    private View fadeView;
    private View baseView;
    /**
     * Offset over which baseView fades from 1 to 0: the screen height less 70dp.
     */
    private int slideRange = DisplayUtils.getScreenHeight() - DisplayUtils.dipToPxTruncated(70);
    private Rect hitRect = new Rect();
    private int fadeThreshold = DisplayUtils.dipToPxTruncated(5);
    private float touchStartY;
    private float touchStartX;
    /**
     * Height minus y at the press; used to map finger movement to a new y in handleTouch.
     */
    private float grabOffset;
    /**
     * Decided on the first move beyond 2dp, not on the press.
     */
    private boolean startedOnHandle;
    private boolean isTop;

    private OnSlidingListener slidingListener;

    public SlidingRelativeLayout(Context context) {
        this(context, null);
    }

    public SlidingRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setOnSlidingListener(OnSlidingListener listener) {
        this.slidingListener = listener;
    }

    public void setHanderView(View view) {
        this.handleView = view;
        // A click listener makes the handle clickable, so the handle takes the press and the drag
        // reaches this layout through onInterceptTouchEvent.
        handleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    public void setFadeViews(View fadeView, View baseView) {
        this.fadeView = fadeView;
        this.baseView = baseView;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Cleared on every press, so setIsTop(true) only affects a gesture already under way.
            isTop = false;
            touchStartY = ev.getRawY();
            touchStartX = ev.getRawX();
            grabOffset = getHeight() - getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && (Math.abs(ev.getRawY() - touchStartY) > DisplayUtils.dipToPxTruncated(2) || Math.abs(ev.getRawX() - touchStartX) > DisplayUtils.dipToPxTruncated(2))) {
            // getHitRect is in the handle's parent coordinates, which match ev.getX and ev.getY
            // only when the handle is a direct child of this layout.
            handleView.getHitRect(hitRect);
            float x = ev.getX();
            float y = ev.getY();
            startedOnHandle = hitRect.contains((int) x, (int) y);
            return startedOnHandle || isTop;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN && startedOnHandle) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void handleTouch(MotionEvent ev) {
        final int action = ev.getAction();
        // Finger travel since the press, positive downward.
        float y = ev.getRawY() - touchStartY;
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            case MotionEvent.ACTION_MOVE:
                // New y is height - (grabOffset - y). Example: at rest with height 1000,
                // grabOffset is 1000, and a 300px drag down gives y 300; any drag up would go
                // above 0 and is clamped to 0.
                if (grabOffset - y <= getHeight()) {
                    setY(getHeight() - (grabOffset - y));
                    updateFade(getHeight() - (grabOffset - y));
                } else {
                    setY(0);
                    updateFade(0);
                }
                break;
        }
    }

    public void settle() {
        // Within 60dp of the top the layout snaps open; anything lower dismisses it.
        if (getY() < DisplayUtils.dipToPxTruncated(60)) {
            animateY(getY(), 0, expandListener);
        } else {
            animateY(getY(), getHeight(), collapseListener);
        }
    }

    public void expand() {
        animateY(getY(), 0, expandListener);
    }

    Animator.AnimatorListener expandListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            setY(0);
            if (slidingListener != null) {
                slidingListener.onShown();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private void updateFade(float y) {
        // baseView is required and fadeView is optional. fadeView is opaque at y 0 and fades
        // linearly to 0 at fadeThreshold; e.g. a threshold of 15px and y 5 give 2/3.
        baseView.setAlpha(1 - y / slideRange);
        if (fadeView == null) {
            return;
        }
        if (y > fadeThreshold) {
            fadeView.setAlpha(0);
        } else {
            fadeView.setAlpha(1 - y / fadeThreshold);
        }
    }

    private void animateY(float from, float to, Animator.AnimatorListener animatorListener) {
        // Animates the y property over 150ms, while the update listener keeps the fades in step
        // with each frame.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", from, to).setDuration(150);
        if (animatorListener != null) {
            animator.addListener(animatorListener);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateFade((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void collapse() {
        animateY(getY(), getHeight(), collapseListener);
    }

    Animator.AnimatorListener collapseListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // After hiding, y goes back to 0 so the next show starts at the top, and baseView is
            // left fully transparent.
            setVisibility(GONE);
            baseView.setAlpha(0);
            setY(0);
            if (slidingListener != null) {
                slidingListener.onHidden();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

}
