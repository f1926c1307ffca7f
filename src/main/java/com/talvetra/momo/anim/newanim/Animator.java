/*
 * Abstract base for animations that holds start, end, cancel and repeat listeners, pause and
 * resume listeners, a paused flag and a frame-rate cap. Subclasses supply the running state,
 * duration, start delay and interpolator, and call the protected notify methods. Each notify
 * method iterates over a copy of its listener list, so a listener can add or remove listeners from
 * inside a callback. pause acts only on a started animation that is not already paused, and resume
 * acts only when paused, so each transition notifies listeners once.
 */
package com.talvetra.momo.anim.newanim;

import android.animation.TimeInterpolator;
import android.support.annotation.IntRange;

import java.util.ArrayList;

/**
 * 定义动画行为接口
 */

public abstract class Animator implements Cloneable {
    /**
     * Marks an endless duration; getTotalDuration returns it as is instead of adding the start
     * delay.
     */
    public static final long DURATION_INFINITE = -1;

    /**
     * Created lazily by the add methods; null means no listener was added or removeAllListeners
     * ran, and every reader checks for null.
     */
    ArrayList<AnimatorListener> animatorListeners;
    ArrayList<AnimatorPauseListener> animatorPauseListeners;

    protected boolean mPaused = false;
    protected boolean mStartListenersCalled = false;
    /**
     * Frames per second, kept within 1 to 60 by setFps.
     */
    protected int mFps = 60;

    public interface AnimatorListener {
        public void onAnimationStart(Animator animation);

        public void onAnimationEnd(Animator animation);

        public void onAnimationCancel(Animator animation);

        public void onAnimationRepeat(Animator animation);
    }

    public interface AnimatorPauseListener {
        public void onAnimationPause(Animator animation);

        public void onAnimationResume(Animator animation);
    }

    /**
     * end anim
     */
    public void end() {
    }

    /**
     * cancel anim
     */
    public void cancel() {
    }

    /**
     * pause anim
     */
    public void pause() {
        // Pausing before start, or twice in a row, changes nothing and notifies no one.
        if (isStarted() && !mPaused) {
            mPaused = true;
            notifyPause();
        }
    }

    /**
     * resume anim
     */
    public void resume() {
        if (mPaused) {
            mPaused = false;
            notifyResume();
        }
    }

    /**
     * start anim
     */
    public void start() {
    }

    /**
     * setFps
     */
    public void setFps(@IntRange(from = 1, to = 60) int fps) {
        // The annotation only guides lint, so the range is enforced here: below 1 throws, and
        // above 60 is clamped, e.g. 120 becomes 60 while 30 stays 30.
        if (fps < 1) {
            throw new IllegalStateException("fps must be bigger than 0.");
        }
        this.mFps = fps > 60 ? 60 : fps;
    }

    /**
     * start anim status
     */
    public boolean isStarted() {
        return isRunning();
    }

    /**
     * pause anim status
     */
    public boolean isPaused() {
        return mPaused;
    }

    /**
     * running anim status
     */
    public abstract boolean isRunning();

    /**
     * start delay
     */
    public abstract long getStartDelay();

    /**
     * start delay
     */
    public abstract void setStartDelay(long startDelay);

    /**
     * anim duration
     */
    public abstract long getDuration();

    /**
     * anim total duration
     */
    public long getTotalDuration() {
        // E.g. a 300 ms duration with a 100 ms start delay gives 400, while an infinite duration
        // stays -1.
        long duration = getDuration();
        if (duration == DURATION_INFINITE) {
            return DURATION_INFINITE;
        } else {
            return getStartDelay() + duration;
        }
    }

    /**
     * getInterpolator
     */
    public TimeInterpolator getInterpolator() {
        return null;
    }

    /**
     * setInterpolator
     */
    public abstract void setInterpolator(TimeInterpolator value);

    /**
     * setDuration
     */
    public abstract Animator setDuration(long duration);

    /**
     * clone
     */
    @Override
    public Animator clone() {
        try {
            // super.clone copies fields shallowly, so the listener lists are replaced with new
            // lists holding the same listeners; otherwise adding a listener to the clone would
            // also add it to the original. mPaused and mStartListenersCalled are copied as they
            // are.
            final Animator anim = (Animator) super.clone();
            if (this.animatorListeners != null) {
                ArrayList<AnimatorListener> oldListeners = this.animatorListeners;
                anim.animatorListeners = new ArrayList<>(oldListeners);
            }
            if (this.animatorPauseListeners != null) {
                ArrayList<AnimatorPauseListener> oldListeners = this.animatorPauseListeners;
                anim.animatorPauseListeners = new ArrayList<>(oldListeners);
            }
            return anim;
        } catch (CloneNotSupportedException e) {
            // Not reachable in practice, since this class implements Cloneable.
            throw new AssertionError();
        }
    }

    /**
     * get {@link AnimatorListener}s
     */
    public final ArrayList<AnimatorListener> getListeners() {
        // Returns the live list, or null, so changes made through it affect later notifications.
        return animatorListeners;
    }

    /**
     * add {@link AnimatorListener}
     */
    public final void addListener(AnimatorListener listener) {
        if (animatorListeners == null) {
            animatorListeners = new ArrayList<AnimatorListener>();
        }
        // Duplicates and null are accepted; a listener added twice is notified twice, and null
        // entries are skipped when notifying.
        animatorListeners.add(listener);
    }

    /**
     * remove {@link AnimatorListener}
     */
    public final boolean removeListener(AnimatorListener listener) {
        // Returns false when no list exists or the listener is absent; only the first occurrence
        // is removed.
        return animatorListeners == null ? false : animatorListeners.remove(listener);
    }

    /**
     * clear {@link AnimatorListener}
     */
    public final void clearListener() {
        if (animatorListeners != null) {
            animatorListeners.clear();
        }
    }

    /**
     * add {@link AnimatorPauseListener}
     */
    public final void addPauseListener(AnimatorPauseListener listener) {
        if (animatorPauseListeners == null) {
            animatorPauseListeners = new ArrayList<AnimatorPauseListener>();
        }
        animatorPauseListeners.add(listener);
    }

    /**
     * remove {@link AnimatorPauseListener}
     */
    public final boolean removePauseListener(AnimatorPauseListener listener) {
        return animatorPauseListeners == null ? false : animatorPauseListeners.remove(listener);
    }

    /**
     * clear {@link AnimatorPauseListener}
     */
    public final void clearPauseListener() {
        if (animatorPauseListeners != null) {
            animatorPauseListeners.clear();
        }
    }

    /**
     * remove all listeners, include {@link AnimatorListener} and {@link AnimatorPauseListener}
     */
    public void removeAllListeners() {
        // Unlike the clear methods, this also sets both lists back to null.
        if (animatorListeners != null) {
            animatorListeners.clear();
            animatorListeners = null;
        }
        if (animatorPauseListeners != null) {
            animatorPauseListeners.clear();
            animatorPauseListeners = null;
        }
    }

    /**
     * notifyStart, only once
     */
    protected void notifyStart() {
        ArrayList<AnimatorListener> temp = cloneListener();
        // With no list, the flag stays unset and a later call can still fire. An empty list sets
        // the flag, so listeners added afterwards miss the start event until mStartListenersCalled
        // is cleared.
        if (temp != null && !mStartListenersCalled) {
            for (AnimatorListener al : temp) {
                if (al != null) {
                    al.onAnimationStart(this);
                }
            }
            mStartListenersCalled = true;
        }
    }

    /**
     * notifyEnd
     */
    protected void notifyEnd() {
        ArrayList<AnimatorListener> temp = cloneListener();
        if (temp != null) {
            for (AnimatorListener al : temp) {
                if (al != null) {
                    al.onAnimationEnd(this);
                }
            }
        }
    }

    /**
     * notifyCancel
     */
    protected void notifyCancel() {
        ArrayList<AnimatorListener> temp = cloneListener();
        if (temp != null) {
            for (AnimatorListener al : temp) {
                if (al != null) {
                    al.onAnimationCancel(this);
                }
            }
        }
    }

    /**
     * notifyRepeat
     */
    protected void notifyRepeat() {
        ArrayList<AnimatorListener> temp = cloneListener();
        if (temp != null) {
            for (AnimatorListener al : temp) {
                if (al != null) {
                    al.onAnimationRepeat(this);
                }
            }
        }
    }

    protected void notifyPause() {
        ArrayList<AnimatorPauseListener> temp = clonePauseListener();
        if (temp != null) {
            for (AnimatorPauseListener al : temp) {
                if (al != null) {
                    al.onAnimationPause(this);
                }
            }
        }
    }

    protected void notifyResume() {
        ArrayList<AnimatorPauseListener> temp = clonePauseListener();
        if (temp != null) {
            for (AnimatorPauseListener al : temp) {
                if (al != null) {
                    al.onAnimationResume(this);
                }
            }
        }
    }

    /**
     * A shallow copy lets callbacks change the real list without a
     * ConcurrentModificationException; the cast is unchecked because ArrayList.clone returns
     * Object.
     */
    private ArrayList<AnimatorListener> cloneListener() {
        return animatorListeners != null ? (ArrayList<AnimatorListener>) animatorListeners.clone() : null;
    }

    private ArrayList<AnimatorPauseListener> clonePauseListener() {
        return animatorPauseListeners != null ? (ArrayList<AnimatorPauseListener>) animatorPauseListeners.clone() : null;
    }
}
