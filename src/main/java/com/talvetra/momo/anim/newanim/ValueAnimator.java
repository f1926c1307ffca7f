package com.talvetra.momo.anim.newanim;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;

/**
 * Animates the values of its ValuesHolder over the duration, one frame per 1000 / fps ms, driven
 * by an AnimationHandler on the calling thread's looper. The elapsed share of the duration goes
 * through the interpolator before the holder computes the value. Pausing freezes the elapsed time;
 * cancel stops where it is, end jumps to the last value.
 */
public class ValueAnimator extends Animator implements AnimationHandler.AnimationFrameCallback {

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(ValueAnimator animation);
    }

    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    protected ValuesHolder valuesHolder;
    private long duration = 300;
    private long startDelay;
    private TimeInterpolator interpolator = DEFAULT_INTERPOLATOR;
    private ArrayList<AnimatorUpdateListener> updateListeners;
    private AnimationHandler handler;
    private boolean running;
    private long startTime = -1;
    private long pauseTime = -1;
    private float animatedFraction;

    protected ValueAnimator() {
    }

    public static ValueAnimator ofFloat(float... values) {
        ValueAnimator animator = new ValueAnimator();
        animator.valuesHolder = ValuesHolder.ofFloatValues(values);
        return animator;
    }

    public void addUpdateListener(AnimatorUpdateListener listener) {
        if (updateListeners == null) {
            updateListeners = new ArrayList<>();
        }
        updateListeners.add(listener);
    }

    public Object getAnimatedValue() {
        return valuesHolder != null ? valuesHolder.getAnimatedValue() : null;
    }

    public float getAnimatedFraction() {
        return animatedFraction;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        mPaused = false;
        mStartListenersCalled = false;
        startTime = -1;
        pauseTime = -1;
        handler = new AnimationHandler();
        handler.setNextDelay(1000 / mFps);
        handler.setAnimationFrameCallback(this);
        notifyStart();
        animateValue(0f);
        if (running) {
            handler.startDelay(startDelay);
        }
    }

    @Override
    public void cancel() {
        if (!running) {
            return;
        }
        stopFrames();
        notifyCancel();
        notifyEnd();
    }

    @Override
    public void end() {
        if (!running) {
            start();
        }
        animateValue(1f);
        if (!running) {
            return;
        }
        stopFrames();
        notifyEnd();
    }

    @Override
    public void doAnimationFrame(long frameTime) {
        if (mPaused) {
            if (pauseTime < 0) {
                pauseTime = frameTime;
            }
            return;
        }
        if (startTime < 0) {
            startTime = frameTime;
        }
        if (pauseTime >= 0) {
            startTime += frameTime - pauseTime;
            pauseTime = -1;
        }
        float fraction = duration > 0 ? (float) (frameTime - startTime) / duration : 1f;
        if (fraction >= 1f) {
            animateValue(1f);
            if (!running) {
                return;
            }
            stopFrames();
            notifyEnd();
        } else {
            animateValue(Math.max(0f, fraction));
        }
    }

    /**
     * Sets the value for the elapsed share fraction of the duration and tells the update
     * listeners.
     */
    void animateValue(float fraction) {
        animatedFraction = interpolator != null ? interpolator.getInterpolation(fraction) : fraction;
        if (valuesHolder != null) {
            valuesHolder.animateValue(animatedFraction);
        }
        if (updateListeners != null) {
            for (AnimatorUpdateListener listener : new ArrayList<>(updateListeners)) {
                listener.onAnimationUpdate(this);
            }
        }
    }

    private void stopFrames() {
        running = false;
        mPaused = false;
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public long getStartDelay() {
        return startDelay;
    }

    @Override
    public void setStartDelay(long startDelay) {
        this.startDelay = Math.max(0, startDelay);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        this.interpolator = value;
    }

    @Override
    public ValueAnimator setDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
        }
        this.duration = duration;
        return this;
    }
}
