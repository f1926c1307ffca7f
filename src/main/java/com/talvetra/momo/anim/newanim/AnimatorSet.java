package com.talvetra.momo.anim.newanim;

import android.animation.TimeInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plays its animators together (all start at once; the set ends with the last one) or one after
 * the other (each starts when the previous ends). The set's fps and, when set, duration and
 * interpolator are handed to every child.
 */
public class AnimatorSet extends Animator {

    private final List<Animator> children = new ArrayList<>();
    private boolean sequential;
    private long duration = -1;
    private long startDelay;
    private TimeInterpolator interpolator;
    private boolean running;
    private int index;
    private int finished;
    private Animator delayedChild;
    private long addedDelay;

    private final AnimatorListener childListener = new AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!running) {
                return;
            }
            if (sequential) {
                index++;
                if (index < children.size()) {
                    children.get(index).start();
                } else {
                    finish();
                }
            } else if (++finished >= children.size()) {
                finish();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    public void playTogether(Animator... animators) {
        sequential = false;
        setChildren(animators);
    }

    public void playSequentially(Animator... animators) {
        sequential = true;
        setChildren(animators);
    }

    public List<Animator> getChildAnimations() {
        return children;
    }

    private void setChildren(Animator... animators) {
        for (Animator child : children) {
            child.removeListener(childListener);
        }
        children.clear();
        if (animators != null) {
            children.addAll(Arrays.asList(animators));
        }
        for (Animator child : children) {
            child.addListener(childListener);
        }
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        mStartListenersCalled = false;
        index = 0;
        finished = 0;
        notifyStart();
        if (children.isEmpty()) {
            finish();
            return;
        }
        if (delayedChild != null) {
            delayedChild.setStartDelay(delayedChild.getStartDelay() - addedDelay);
            delayedChild = null;
        }
        for (int i = 0; i < children.size(); i++) {
            Animator child = children.get(i);
            child.setFps(mFps);
            if (duration >= 0) {
                child.setDuration(duration);
            }
            if (interpolator != null) {
                child.setInterpolator(interpolator);
            }
            if (i == 0 && startDelay > 0) {
                child.setStartDelay(child.getStartDelay() + startDelay);
                delayedChild = child;
                addedDelay = startDelay;
            }
        }
        if (sequential) {
            children.get(0).start();
        } else {
            for (Animator child : new ArrayList<>(children)) {
                child.start();
            }
        }
    }

    private void finish() {
        running = false;
        notifyEnd();
    }

    @Override
    public void cancel() {
        if (!running) {
            return;
        }
        running = false;
        for (Animator child : new ArrayList<>(children)) {
            child.cancel();
        }
        notifyCancel();
        notifyEnd();
    }

    @Override
    public void end() {
        if (!running) {
            return;
        }
        running = false;
        for (Animator child : new ArrayList<>(children)) {
            child.end();
        }
        notifyEnd();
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
        this.startDelay = startDelay;
    }

    /**
     * For a set played together, its longest child; one after the other, the sum.
     */
    @Override
    public long getDuration() {
        if (duration >= 0) {
            return sequential ? duration * children.size() : duration;
        }
        long total = 0;
        for (Animator child : children) {
            long d = child.getTotalDuration();
            if (d == DURATION_INFINITE) {
                return DURATION_INFINITE;
            }
            total = sequential ? total + d : Math.max(total, d);
        }
        return total;
    }

    @Override
    public void setInterpolator(TimeInterpolator value) {
        this.interpolator = value;
    }

    @Override
    public AnimatorSet setDuration(long duration) {
        this.duration = duration;
        return this;
    }
}
