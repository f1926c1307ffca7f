/*
 * Classifies a one-finger drag into one of four directions once it passes a 20dp slop, then
 * reports progress as a fraction of the distance left to that screen edge. On release it reports a
 * pass flag when progress exceeds 0.3. A multi-finger move before the slop is crossed goes to
 * onPointerDown instead and blocks swipe tracking until the next ACTION_DOWN. Every event also
 * reaches a platform GestureDetector that drives the tap callbacks, and its result is what
 * onTouchEvent returns.
 */
package com.talvetra.framework.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talvetra.wwutil.DisplayUtils;

public class SwipeGestureDetector {
    private OnSwipeListener listener;
    private GestureDetector gestureDetector;
    private float downX, downY;
    private float progress = 0;
    /**
     * 20dp converted to pixels and truncated; a drag must exceed this on either axis before a
     * direction is chosen.
     */
    private int touchSlop = DisplayUtils.dipToPxTruncated(20.0F);

    private SwipeDirection direction = SwipeDirection.Normal;

    private boolean isMultiTouch = false;
    private boolean hasMoved;

    public SwipeGestureDetector(OnSwipeListener listener) {
        this.listener = listener;
        initGestureDetector();
    }

    /**
     * Holds a copy obtained with MotionEvent.obtain that belongs to this detector. It is recycled
     * on pointer up, at the end of the gesture, or when a multi-finger move replaces it.
     */
    private MotionEvent secondEvent;


    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                direction = SwipeDirection.Normal;
                hasMoved = false;
                isMultiTouch = false;
                progress = 0;
                break;

            case MotionEvent.ACTION_MOVE:

                // Only happens before a direction locks. The previous copy and a fresh copy are
                // passed to onPointerDown, then the previous one is recycled, so the listener must
                // not keep it.
                if (!hasMoved && listener != null && event.getPointerCount() > 1) {
                    MotionEvent temp = MotionEvent.obtain(event);
                    listener.onPointerDown(secondEvent, temp);
                    if (secondEvent != null) {
                        secondEvent.recycle();
                    }
                    secondEvent = temp;
                    isMultiTouch = true;
                }

                if (isMultiTouch) {
                    break;
                }

                float x1 = event.getX();
                float y1 = event.getY();
                float offsetX1 = x1 - downX;
                float offsetY1 = y1 - downY;

                if (!isMultiTouch) {
                    // The move that first crosses the slop only locks the direction; onSwipe
                    // starts on the next move.
                    if (direction == SwipeDirection.Normal) {
                        // The larger axis wins, and ties go vertical. With a 30px slop, offsets
                        // (-40, 25) lock Left.
                        if (Math.abs(offsetX1) > touchSlop || Math.abs(offsetY1) > touchSlop) {
                            hasMoved = true;
                            if (Math.abs(offsetX1) > Math.abs(offsetY1)) {
                                direction = offsetX1 > 0 ? SwipeDirection.Right : SwipeDirection.Left;
                            } else {
                                direction = offsetY1 > 0 ? SwipeDirection.Down : SwipeDirection.Up;
                            }
                        }
                    } else {
                        // Progress is the distance moved divided by the distance from the down
                        // point to that edge. For example, a Left swipe from downX 400 to x 100
                        // gives 300/400 = 0.75. Moving back past the start leaves progress at its
                        // last value, and onSwipe still reports it.
                        switch (direction) {
                            case Left:
                                if (offsetX1 < 0)
                                    progress = Math.abs(offsetX1) / (downX);
                                break;
                            case Right:
                                if (offsetX1 > 0)
                                    progress = (offsetX1) / (DisplayUtils.getScreenWidth() - downX);
                                break;
                            case Up:
                                if (offsetY1 < 0)
                                    progress = Math.abs(offsetY1) / (downY);
                                break;
                            case Down:
                                if (offsetY1 > 0)
                                    progress = (offsetY1) / (DisplayUtils.getScreenHeight() - downY);
                                break;
                        }
                        if (listener != null)
                            listener.onSwipe(direction, progress);
                    }


                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // One-finger gestures report a release only if a direction was locked, so a plain
                // tap reports nothing. Multi-touch could only be set while nothing had moved, so
                // its release always carries direction Normal, progress 0 and pass false.
                if (!isMultiTouch && hasMoved) {
                    if (listener != null) {
                        boolean pass = progress > 0.3;
                        listener.onSwipeRelease(false, direction, pass, progress);
                    }
                } else if (isMultiTouch) {
                    boolean pass = progress > 0.3;
                    listener.onSwipeRelease(true, direction, pass, progress);
                }

                if (secondEvent != null) {
                    secondEvent.recycle();
                    secondEvent = null;
                }

                direction = SwipeDirection.Normal;
                downX = downY = 0;
                break;
            // This copy becomes the firstEvent argument of onPointerDown on the next multi-finger
            // move.
            case MotionEvent.ACTION_POINTER_DOWN:
                secondEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:

                if (secondEvent != null) {
                    secondEvent.recycle();
                    secondEvent = null;
                }
                break;
        }

        // The swipe logic above never decides the return value; only the GestureDetector does.
        return gestureDetector.onTouchEvent(event);
    }

    private void initGestureDetector() {
        // onSingleTapConfirmed fires only once the double-tap timeout rules out a second tap. Both
        // handlers return false.
        gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                float x = e.getX();
                float y = e.getY();

                if (listener != null)
                    listener.onSingleTap(x, y);

                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                if (listener != null) {
                    listener.onDoubleTap2(e);
                }

                return false;
            }
        });
    }


    public interface OnSwipeListener {
        void onSwipe(SwipeDirection swipeDirection, float progress);

        void onSwipeRelease(boolean isMultiTouch, SwipeDirection direction, boolean pastProgress, float progress);

        void onSingleTap(float x, float y);

        void onDoubleTap2(MotionEvent e);

        void onPointerDown(MotionEvent firstEvent, MotionEvent secondEvent);
    }

    /**
     * Normal means no direction has locked yet; it is also the value after ACTION_DOWN and after
     * release.
     */
    public enum SwipeDirection {
        Left,
        Up,
        Right,
        Down,
        Normal
    }
}
