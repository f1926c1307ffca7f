package com.talvetra.momo.android.view.viewanimator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * A view animation run by one AnimatorSet (the animator agent). By default the target bounces in:
 * it fades in while its scale goes 0.3 → 1.05 → 0.9 → 1. Subclasses replace prepare; callers may
 * also fill the agent themselves and call start().
 */
public class BounceInAnimator {

    public static final long DURATION = 1000;

    private AnimatorSet animatorSet;
    private long duration = DURATION;

    public BounceInAnimator() {
        animatorSet = new AnimatorSet();
    }

    /**
     * Puts the animations for target into the agent.
     */
    public void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.05f, 0.9f, 1),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.05f, 0.9f, 1)
        );
    }

    /**
     * Prepares the animations for target and starts them.
     */
    public void animate(View target) {
        prepare(target);
        start();
    }

    /**
     * Starts what the agent holds, with the set duration.
     */
    public void start() {
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    public void cancel() {
        animatorSet.cancel();
    }

    public boolean isRunning() {
        return animatorSet.isRunning();
    }

    public BounceInAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public AnimatorSet getAnimatorAgent() {
        return animatorSet;
    }
}
