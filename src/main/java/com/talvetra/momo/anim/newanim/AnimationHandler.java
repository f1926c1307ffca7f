/*
 * Runs a repeating frame loop on an Android Handler bound to the calling thread's Looper. start or
 * startDelay posts a frame message. handleMessage passes the current uptime to the registered
 * callback, then reposts itself after getNextDelay as long as a callback is still set. The
 * callback and release share the instance lock, so release ends the loop: it clears the callback,
 * drops pending frame messages and nulls the timer, after which start does nothing.
 */
package com.talvetra.momo.anim.newanim;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 动画调度类，负责具体渲染和释放
 */

public class AnimationHandler implements Handler.Callback {

    private static final int MESSAGE_DO_FRAME = 1;
    /**
     * Integer division gives 16 ms, the shortest gap allowed between frames.
     */
    private static final int TIME_PER_FRAME = 1000 / 60;

    private Handler mTimer;
    private AnimationFrameCallback callback;
    private long nextDelay;

    public AnimationHandler() {
        mTimer = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        synchronized (AnimationHandler.this) {
            switch (msg.what) {
                case MESSAGE_DO_FRAME:
                    doAnimationFrame(currentTimeMill());
                    if (callback != null) {
                        // Frames are rescheduled only while a callback is set, so clearing it
                        // stops the loop after the current frame.
                        prepareForNextFrame();
                    }
                    break;
            }
        }
        return true;
    }

    public void start() {
        this.startDelay(0);
    }

    public void startDelay(long delay) {
        if (mTimer != null) {
            mTimer.sendEmptyMessageDelayed(MESSAGE_DO_FRAME, delay);
        }
    }

    private void doAnimationFrame(long frameTime) {
        if (callback != null) {
            callback.doAnimationFrame(frameTime);
        }
    }

    private void prepareForNextFrame() {
        if (mTimer != null) {
            mTimer.sendEmptyMessageDelayed(MESSAGE_DO_FRAME, getNextDelay());
        }
    }

    public synchronized void setAnimationFrameCallback(AnimationFrameCallback callback) {
        this.callback = callback;
    }

    public long currentTimeMill() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Any delay at or below 16 ms is raised to 16 and written back, so an unset delay of 0 yields
     * 16, while setNextDelay(40) yields 40.
     */
    public long getNextDelay() {
        if (nextDelay <= TIME_PER_FRAME)
            nextDelay = TIME_PER_FRAME;

        return nextDelay;
    }

    public void setNextDelay(long nextDelay) {
        this.nextDelay = nextDelay;
    }

    public synchronized void release() {
        callback = null;
        if (mTimer != null) {
            mTimer.removeMessages(MESSAGE_DO_FRAME);
        }
        mTimer = null;
    }

    public interface AnimationFrameCallback {
        void doAnimationFrame(long frameTime);
    }

}
