/*
 * Runs a panel the user drags up and down. It takes over the touch stream once a move passes 2dp,
 * follows the finger by setting its own Y, and on release animates either back to Y 0 or down by
 * its full height. onInterceptTouchEvent records the start point and touchOffset on ACTION_DOWN,
 * and handleTouch relies on those values afterwards. Each animation ends by resetting Y to 0 and
 * notifying the SlidingListener; the hide path also sets the view GONE.
 */
package com.lanrerix.wowoalbum.album.view.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvetra.wwutil.DisplayUtils;

public class AlbumSlidingRelativeLayout extends RelativeLayout {

  private SlidingListener slidingListener;

  private boolean slidingEnabled = true;
  private float touchStartY;
  private float touchStartX;
  /**
   * Height minus Y, captured at ACTION_DOWN. handleTouch subtracts the drag distance from it to
   * get the new Y.
   */
  private float touchOffset;
  private View slideTarget;
  private Rect targetRect = new Rect();
  /**
   * Whether the last qualifying move fell inside slideTarget's hit rect. When slideTarget is null
   * it keeps its previous value.
   */
  private boolean touchInTarget;
  private boolean interceptAllowed = true;

  public AlbumSlidingRelativeLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public AlbumSlidingRelativeLayout(Context context) {
    this(context, null);
  }

  public AlbumSlidingRelativeLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
  }

  public void setOnSlidingListener(SlidingListener listener) {
    this.slidingListener = listener;
  }

  /**
   * When enable is false, both touch methods fall back to plain RelativeLayout behaviour.
   */
  public void setSlideTarget(boolean enable, View target) {
    slideTarget = target;
    slidingEnabled = enable;
  }

  public void setInterceptAllowed(boolean allowed) {
    interceptAllowed = allowed;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    if (!slidingEnabled) return super.onInterceptTouchEvent(ev);

    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // Reset on every ACTION_DOWN, so a value from setInterceptAllowed only counts if it is set
      // again during the gesture.
      interceptAllowed = false;
      touchStartY = ev.getRawY();
      touchStartX = ev.getRawX();
      touchOffset = getHeight() - getY();
    }
    if (ev.getAction() == MotionEvent.ACTION_MOVE) {
      // Intercepts once either axis moves more than 2dp, provided the touch is inside the target
      // or interception was allowed. Smaller moves fall through to the default.
      if (Math.abs(ev.getRawY() - touchStartY) > DisplayUtils.dpToPx(2.0F) ||
          Math.abs(ev.getRawX() - touchStartX) > DisplayUtils.dpToPx(2.0F)) {
        if (slideTarget != null) {
          slideTarget.getHitRect(targetRect);
          float curX = ev.getX();
          float curY = ev.getY();
          touchInTarget = targetRect.contains((int) curX, (int) curY);
        }
        return touchInTarget || interceptAllowed;
      } else return super.onInterceptTouchEvent(ev);
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent e) {
    if (!slidingEnabled) return super.onTouchEvent(e);
    handleTouch(e);
    // touchInTarget is not updated on ACTION_DOWN, so this check uses the result of the previous
    // gesture's move.
    if (e.getAction() == MotionEvent.ACTION_DOWN && touchInTarget) return true;
    return super.onTouchEvent(e);
  }

  private void handleTouch(MotionEvent e) {
    int action = e.getAction();
    float offsetY = e.getRawY() - touchStartY;
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        // The new Y is the Y at touch down plus the drag distance, floored at 0. Example: with
        // height 1000 and start Y 0, dragging down 300 gives 1000-300=700, so Y becomes 300;
        // dragging up 50 gives 1050 > 1000, so Y becomes 0.
        if (touchOffset - offsetY <= getHeight()) {
          setY(getHeight() - (touchOffset - offsetY));
        } else {
          setY(0);
        }
        break;
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        settle();
        break;
    }
  }

  public void settle() {
    // Below 150dp the panel snaps back to 0 and reports expanded; otherwise it slides down by its
    // height and reports hidden.
    if (getY() < DisplayUtils.dpToPx(150.0F)) {
      animateTo(getY(), 0, expandListener);
    } else {
      animateTo(getY(), getHeight(), hideListener);
    }
  }

  /**
   * Animates the "y" property over 300 ms. A null listener just skips the callback.
   */
  private void animateTo(float from, float to, Animator.AnimatorListener listener) {
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, "y", from, to)
        .setDuration(300);
    if (listener != null) animator.addListener(listener);
    animator.start();
  }

  public void hide() {
    animateTo(getY(), getHeight(), hideListener);
  }

  Animator.AnimatorListener expandListener = new Animator.AnimatorListener() {
    @Override public void onAnimationStart(Animator animation) {
    }

    @Override public void onAnimationEnd(Animator animation) {
      setY(0);
      if (slidingListener != null) {
        slidingListener.onExpanded();
      }
    }

    @Override public void onAnimationCancel(Animator animation) {
    }

    @Override public void onAnimationRepeat(Animator animation) {
    }
  };
  Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
    @Override public void onAnimationStart(Animator animation) {

    }

    @Override public void onAnimationEnd(Animator animation) {
      // Y is restored to 0 after hiding, so the next time the view is made visible it starts fully
      // expanded.
      setVisibility(View.GONE);
      setY(0);
      if (slidingListener != null) {
        slidingListener.onHidden();
      }
    }

    @Override public void onAnimationCancel(Animator animation) {
    }

    @Override public void onAnimationRepeat(Animator animation) {
    }
  };

  public interface SlidingListener {
    void onHidden();

    void onExpanded();
  }
}
