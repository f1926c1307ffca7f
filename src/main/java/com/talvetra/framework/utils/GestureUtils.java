/*
 * Classifies touch sequences passed through onTouchEvent into a direction drag, a multi-finger
 * zoom or a tap. A single-finger drag locks to a direction once it passes 10 dp, then reports
 * progress toward the screen edge as a fraction and, on release, whether it exceeded 0.3. Extra
 * fingers before the lock turn the sequence into a zoom that hands event copies to the listener.
 * Taps come from an inner GestureDetector that sees every event; ACTION_DOWN resets per-gesture
 * state, so callers must pass every event.
 */
package com.talvetra.framework.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.talvetra.wwutil.UIUtils;

public class GestureUtils {
    /**
     * onClickScreen and onDoubleTap come from the GestureDetector; the other callbacks come from
     * this class's own move and up handling.
     */
    public interface GestureListener {
        void onClickScreen(float x, float y);

        void onDoubleTap(MotionEvent e);

        //移动手指返回重绘准备工作
        void onGestureDetector(GestureMode mode, float percentage);

        //返回重绘工作
        void onGestureUp(GestureMode mode, boolean isOverThreshold, float percentage);

        void onZoom(MotionEvent preEvent, MotionEvent curEvent);
    }

    /**
     * Normal means no direction is locked yet.
     */
    public enum GestureMode {
        Left,
        Up,
        Right,
        Down,
        Normal
    }

    private float downX;
    private float downY;
    /**
     * Only updated while the finger is on the locked side of its start point, so moving back keeps
     * the previous value.
     */
    private float percentage = 0f;

    private int mMinScrollDistance = UIUtils.dipToPx(10);

    /**
     * Set once a direction is locked; from then on zoom detection is off and release is reported
     * through onGestureUp.
     */
    private boolean mNeedDetelGesture;
    /**
     * Copy made with MotionEvent.obtain and owned here; it is recycled when a move replaces it, on
     * pointer up, and on up or cancel.
     */
    private MotionEvent mPreEvent;
    private GestureMode mGestureMode = GestureMode.Normal;
    private GestureListener mGestureListener;

    private GestureDetector mGestureDetector;
    private boolean mIsZooming = false;

    public GestureUtils(GestureListener listener) {
        mGestureListener = listener;
        initGestureDetector();
    }

    public boolean onTouchEvent(MotionEvent event) {

        // Actions are compared masked, so the pointer down and up cases match for any pointer
        // index.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                mGestureMode = GestureMode.Normal;
                mNeedDetelGesture = false;
                mIsZooming = false;
                percentage = 0f;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                mPreEvent = MotionEvent.obtain(event);
            }
            break;
            case MotionEvent.ACTION_MOVE: {

                if (!mNeedDetelGesture && null != mGestureListener) {
                    if (event.getPointerCount() > 1) {
                        MotionEvent curEvent = MotionEvent.obtain(event);
                        // The previous copy is recycled right after this call, so the listener
                        // must not keep it; it can be null, for example after one of three fingers
                        // lifts.
                        mGestureListener.onZoom(mPreEvent, curEvent);
                        if (null != mPreEvent) {
                            mPreEvent.recycle();
                        }
                        mPreEvent = curEvent;
                        // Once set, zooming lasts until the next ACTION_DOWN, suppressing
                        // direction tracking and onGestureUp.
                        mIsZooming = true;
                    }
                }
                if (!mIsZooming) {
                    float difX = event.getX() - downX;
                    float difY = event.getY() - downY;

                    if (!mIsZooming) {
                        if (mGestureMode == GestureMode.Normal) {
                            // Example: with 10 dp at 30 px, a move from (100, 500) to (140, 510)
                            // gives difX 40 > 30 and 40 > 10, so the mode locks to Right; equal
                            // offsets take the vertical branch. The first progress report comes on
                            // the following move.
                            if (Math.abs(difX) > mMinScrollDistance || Math.abs(difY) > mMinScrollDistance) {
                                mNeedDetelGesture = true;
                                if (Math.abs(difX) > Math.abs(difY)) {
                                    mGestureMode = difX > 0 ? GestureMode.Right : GestureMode.Left;
                                } else {
                                    mGestureMode = difY > 0 ? GestureMode.Down : GestureMode.Up;
                                }

                            }
                        } else {
                            switch (mGestureMode) {
                                case Up:
                                    if (difY < 0) {
                                        // Fraction of the distance from the start to the screen
                                        // edge in the drag direction. Example: down at y 800, now
                                        // at y 560 gives 240 / 800 = 0.3 for Up; for Down on a
                                        // 2000 px screen, y 1400 gives 600 / 1200 = 0.5.
                                        percentage = Math.abs(difY) / downY;
                                    }
                                    break;
                                case Down:
                                    if (difY > 0) {
                                        percentage = difY / (UIUtils.getScreenHeight() - downY);
                                    }
                                    break;
                                case Left:
                                    if (difX < 0) {
                                        percentage = Math.abs(difX) / downX;
                                    }
                                    break;
                                case Right:
                                    if (difX > 0) {
                                        percentage = difX / (UIUtils.getScreenWidth() - downX);
                                    }
                                    break;
                            }

                            if (null != mGestureListener) {
                                mGestureListener.onGestureDetector(mGestureMode, percentage);
                            }
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                if (null != mPreEvent) {
                    mPreEvent.recycle();
                    mPreEvent = null;
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!mIsZooming) {
                    if (mNeedDetelGesture) {
                        if (null != mGestureListener) {
                            // The threshold is strict, so exactly 0.3 reports false. Cancel is
                            // handled like up, so an interrupted drag is reported too.
                            mGestureListener.onGestureUp(mGestureMode, percentage > 0.3, percentage);
                        }
                    }
                }
                if (null != mPreEvent) {
                    mPreEvent.recycle();
                    mPreEvent = null;
                }
                // Only the mode and start point are reset here; the lock, zoom flag and fraction
                // wait for the next ACTION_DOWN.
                mGestureMode = GestureMode.Normal;
                downX = 0;
                downY = 0;
                break;
        }
        // Every event, including those handled above, also goes to the GestureDetector, and its
        // result is returned to the caller.
        return mGestureDetector.onTouchEvent(event);
    }

    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (null != mGestureListener) {
                    mGestureListener.onDoubleTap(e);
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                final float x = e.getX();
                final float y = e.getY();
                if (null != mGestureListener) {
                    mGestureListener.onClickScreen(x, y);
                }
                return false;
            }
        });
    }
}
