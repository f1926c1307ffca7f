/*
 * Times an animation frame by frame and turns elapsed time into interpolated values. start creates
 * an AnimationHandler that is told to wait startDelay before the first frame and frameDelay
 * between frames. Each frame, doAnimationFrame measures time since the run's first frame, advances
 * the overall fraction, handles repeats and the last iteration, and passes the per-iteration
 * fraction to animateValue, which feeds the ValuesHolder and the update listeners. start, end,
 * cancel and resume need a Looper thread. Pausing detaches the frame callback on the next frame,
 * and resuming shifts startTime so paused time is not counted.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.os.Looper;
import android.support.annotation.IntRange;
import android.util.AndroidRuntimeException;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.talvetra.momo.anim.newanim.AnimationHandler;
import com.talvetra.momo.anim.newanim.Animator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * Value animator driven by its own AnimationHandler. Each frame turns elapsed time into an overall
 * fraction that counts whole iterations, then into a fraction within the current iteration.
 */
public class TimedValueAnimator extends Animator implements AnimationHandler.AnimationFrameCallback {
    /**
     * Repeat modes for setRepeatMode; only REVERSE changes behaviour, and any other value plays
     * every iteration in the same direction.
     */
    public static final int RESTART = 1;
    public static final int REVERSE = 2;
    /**
     * A repeatCount of INFINITE removes the upper clamp on the fraction and makes getTotalDuration
     * report DURATION_INFINITE.
     */
    public static final int INFINITE = -1;
    /**
     * Shared by every instance; setInterpolator(null) installs a linear interpolator rather than
     * restoring this one.
     */
    private static final TimeInterpolator DEFAULT_INTERPOLATOR = new AccelerateDecelerateInterpolator();
    /**
     * Null until a value setter or setEvaluator runs; until then, animateValue only updates
     * listeners.
     */
    protected ValuesHolder values;
    private long duration;
    private long startTime;
    private TimeInterpolator interpolator = DEFAULT_INTERPOLATOR;
    private ArrayList<UpdateListener> updateListeners;
    private AnimationHandler frameHandler;
    private int repeatMode = RESTART;
    /**
     * Number of extra iterations: the default 0 plays once, and 2 plays three times.
     */
    private int repeatCount;
    /**
     * Milliseconds between frames, computed as 1000 / fps with integer division, so 60 fps gives
     * 16 and 30 fps gives 33.
     */
    private long frameDelay;
    private boolean running = false;
    private boolean startListenersCalled = false;
    private boolean resumed = false;
    private boolean ended = false;
    private boolean reversing;
    /**
     * Counts whole iterations in its integer part, so 1.5 is halfway through the second iteration.
     */
    private float overallFraction = 0.0f;
    private float animatedFraction;
    /**
     * Zero means no frame has arrived yet in this run; the first frame then sets startTime.
     */
    private long lastFrameTime;
    /**
     * Set to -1 by pause and to a frame's time once a frame arrives while paused; resume
     * reschedules frames only when it is positive.
     */
    private long pauseTime;
    private long pauseHandlerTime;
    private long startDelay;

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceRetainedMarker {
    }

    public interface UpdateListener {
        void onUpdate(TimedValueAnimator timedValueAnimator);
    }

    public Animator setDurationBase(long duration) {
        return setDuration(duration);
    }

    @Override
    public TimedValueAnimator clone() {
        return copy();
    }

    public Animator duplicate() {
        return copy();
    }

    /**
     * The copy starts idle: run flags, times, fractions and the handler are cleared so it can be
     * started on its own. Its listener list is a new list holding the same listeners, and its
     * holder comes from ValuesHolder.copy.
     */
    public TimedValueAnimator copy() {
        TimedValueAnimator timedValueAnimator = (TimedValueAnimator) super.clone();
        if (this.updateListeners != null) {
            timedValueAnimator.updateListeners = new ArrayList(this.updateListeners);
        }
        timedValueAnimator.reversing = false;
        timedValueAnimator.startListenersCalled = false;
        timedValueAnimator.running = false;
        timedValueAnimator.mPaused = false;
        timedValueAnimator.resumed = false;
        timedValueAnimator.mStartListenersCalled = false;
        timedValueAnimator.startTime = 0;
        timedValueAnimator.ended = false;
        timedValueAnimator.pauseTime = 0;
        timedValueAnimator.lastFrameTime = 0;
        timedValueAnimator.frameHandler = null;
        timedValueAnimator.overallFraction = 0.0f;
        timedValueAnimator.animatedFraction = 0.0f;
        if (this.values != null) {
            timedValueAnimator.values = this.values.copy();
        }
        return timedValueAnimator;
    }

    public static TimedValueAnimator ofInt(int... intValues) {
        TimedValueAnimator timedValueAnimator = new TimedValueAnimator();
        timedValueAnimator.setIntValues(intValues);
        return timedValueAnimator;
    }

    public static TimedValueAnimator ofFloat(float... floatValues) {
        TimedValueAnimator timedValueAnimator = new TimedValueAnimator();
        timedValueAnimator.setFloatValues(floatValues);
        return timedValueAnimator;
    }

    public static TimedValueAnimator ofObject(TypeEvaluator typeEvaluator, Object... objectValues) {
        TimedValueAnimator timedValueAnimator = new TimedValueAnimator();
        timedValueAnimator.setObjectValues(typeEvaluator, objectValues);
        return timedValueAnimator;
    }

    /**
     * A null or empty array is ignored and the earlier values stay; an existing holder is reused,
     * so a property bound to it is kept.
     */
    public void setFloatValues(float... floatValues) {
        if (floatValues != null && floatValues.length != 0) {
            if (this.values == null) {
                this.values = new ValuesHolder();
            }
            this.values.setFloatValues(floatValues);
        }
    }

    public void setIntValues(int... intValues) {
        if (intValues != null && intValues.length != 0) {
            if (this.values == null) {
                this.values = new ValuesHolder();
            }
            this.values.setIntValues(intValues);
        }
    }

    public void setObjectValues(TypeEvaluator typeEvaluator, Object... objectValues) {
        if (objectValues != null && objectValues.length != 0) {
            if (this.values == null) {
                this.values = new ValuesHolder();
            }
            this.values.setValues(objectValues);
            this.values.setEvaluator(typeEvaluator);
        }
    }

    /**
     * setFloatValues and setIntValues install their own evaluator, so a custom evaluator has to be
     * set after them.
     */
    public void setEvaluator(TypeEvaluator typeEvaluator) {
        if (this.values == null) {
            this.values = new ValuesHolder();
        }
        this.values.setEvaluator(typeEvaluator);
    }

    public Object getAnimatedValue() {
        if (this.values != null) {
            return this.values.getAnimatedValue();
        }
        return null;
    }

    @Override
    public void setFps(@IntRange(from = 1, to = 60) int fps) {
        super.setFps(fps);
        // Recomputed after the base setter, and a running handler gets the new delay at once.
        this.frameDelay = 1000 / mFps;
        if (this.frameHandler != null) {
            this.frameHandler.setNextDelay(this.frameDelay);
        }
    }

    @Override
    public void pause() {
        boolean wasPaused = this.mPaused;
        super.pause();
        // Acts only on the change into the paused state, so a repeated pause keeps the times
        // already recorded.
        if (!wasPaused && this.mPaused) {
            this.pauseTime = -1;
            this.resumed = false;
            if (this.frameHandler != null) {
                this.pauseHandlerTime = this.frameHandler.currentTimeMill();
            }
        }
    }

    @Override
    public void resume() {
        if (Looper.myLooper() == null) {
            throw new AndroidRuntimeException("Animators may only be resumed from the same thread that the animator was started on");
        }
        if (this.mPaused && !this.resumed) {
            this.resumed = true;
            // A positive pauseTime means a frame already arrived while paused and detached the
            // callback, so the callback is reattached and the next frame is scheduled from the
            // recorded times. Otherwise the callback was never removed.
            if (this.pauseTime > 0 && this.frameHandler != null) {
                this.frameHandler.setAnimationFrameCallback(this);
                this.frameHandler.startDelay(this.pauseTime - this.pauseHandlerTime);
            }
        }
        super.resume();
    }

    /**
     * Zero is allowed and makes the first frame finish the animation.
     */
    public TimedValueAnimator setDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
        }
        this.duration = duration;
        return this;
    }

    @Override
    public long getTotalDuration() {
        if (this.repeatCount == INFINITE) {
            return DURATION_INFINITE;
        }
        // For example, a start delay of 100, a duration of 300 and a repeat count of 2 give 100 +
        // 300 × 3 = 1000.
        return this.startDelay + (this.duration * ((long) (this.repeatCount + 1)));
    }

    @Override
    public void start() {
        start(false);
    }

    @Override
    public void end() {
        if (Looper.myLooper() == null) {
            throw new AndroidRuntimeException("Animators may only be run on Looper threads");
        }
        if (!this.running) {
            startAnimation();
            this.startListenersCalled = true;
        }
        // Jumps to the final value, which is 0 when the last iteration plays backwards; for
        // example, REVERSE mode with a repeat count of 1 ends at the start value.
        animateValue(shouldPlayBackward(this.repeatCount) ? 0.0f : 1.0f);
        endAnimation();
    }

    @Override
    public void cancel() {
        if (Looper.myLooper() == null) {
            throw new AndroidRuntimeException("Animators may only be run on Looper threads");
        }
        // An ended animator ignores cancel; otherwise the run is marked active if needed, then
        // cancel and end are notified.
        if (!this.ended) {
            if (!this.running) {
                startAnimation();
            }
            notifyCancel();
            endAnimation();
        }
    }

    private void start(boolean playBackwards) {
        if (Looper.myLooper() == null) {
            throw new AndroidRuntimeException("Animators may only be run on Looper threads");
        }
        this.reversing = playBackwards;
        this.lastFrameTime = 0;
        this.startListenersCalled = true;
        this.mPaused = false;
        this.running = false;
        this.ended = false;
        // A handler left from a run that was neither ended nor cancelled throws in debug mode;
        // otherwise it is released and replaced.
        if (this.frameHandler != null) {
            if (AppUtils.debugMode) {
                throw new IllegalStateException("this animation is started once but not ended or canceled. please call cancel or end before start.\n中文：如果animator实例是同一个，在调用start前要确保这个animator已经被cancel或end了。");
            }
            this.frameHandler.release();
        }
        this.frameHandler = new AnimationHandler();
        this.frameHandler.setAnimationFrameCallback(this);
        // The frame delay is recomputed from fps, and the start delay is applied before the first
        // frame; startAnimation marks the run active now, before any frame arrives.
        this.frameDelay = 1000 / mFps;
        updateFrameDelay();
        this.frameHandler.startDelay(this.startDelay);
        startAnimation();
    }

    // Frames never come further apart than the whole duration.
    private void updateFrameDelay() {
        // For example, a 10 ms duration with a 16 ms frame delay schedules frames every 10 ms.
        if (this.frameDelay > this.duration) {
            this.frameHandler.setNextDelay(this.duration);
        } else {
            this.frameHandler.setNextDelay(this.frameDelay);
        }
    }

    private void startAnimation() {
        this.ended = false;
        this.running = true;
        this.overallFraction = 0.0f;
        notifyStart();
    }

    private void endAnimation() {
        // Releasing the handler here lets a later start proceed without the debug check. If the
        // run never became active, start is reported first, so listeners see start before end.
        if (!this.ended) {
            this.ended = true;
            if (this.frameHandler != null) {
                this.frameHandler.release();
                this.frameHandler = null;
            }
            this.mPaused = false;
            if (!this.running) {
                startAnimation();
            }
            notifyEnd();
            this.running = false;
            this.startListenersCalled = false;
            this.mStartListenersCalled = false;
            this.reversing = false;
            this.lastFrameTime = 0;
        }
    }

    @Override
    public void doAnimationFrame(long frameTime) {
        boolean finished = true;
        AnimationHandler handler = this.frameHandler;
        // The first frame of a run fixes startTime, so the start delay is never counted as elapsed
        // time.
        if (this.lastFrameTime == 0) {
            if (this.startDelay > 0) {
                startAnimation();
            }
            this.startTime = frameTime;
        }
        this.lastFrameTime = frameTime;
        // While paused, the frame only records its time and detaches the callback; values do not
        // change.
        if (this.mPaused) {
            this.pauseTime = frameTime;
            handler.setAnimationFrameCallback(null);
            return;
        }
        if (this.resumed) {
            this.resumed = false;
            // For example, a frame at 1000 ms seen while paused and the first frame after resume
            // at 1400 ms move startTime 400 ms later.
            if (this.pauseTime > 0) {
                // Shift the start so the time spent paused is not counted.
                this.startTime += frameTime - this.pauseTime;
            }
            handler.setAnimationFrameCallback(this);
        }
        // Math.max keeps elapsed time from going negative, and a true result from
        // animateBasedOnTime ends the run here.
        if (!animateBasedOnTime(Math.max(frameTime, this.startTime))) {
            finished = false;
        }
        if (finished) {
            endAnimation();
        }
    }

    private boolean animateBasedOnTime(long currentTime) {
        // Without a handler the run counts as finished, and an inactive run counts as not
        // finished; neither case changes values.
        if (this.frameHandler == null) {
            if (AppUtils.debugMode) {
                LogUtil.logInfoObjectWithTag("ValueAnimator", "animateBasedOnTime handler is null, " + this.ended + " " + this.startListenersCalled + " " + (Looper.getMainLooper() == Looper.myLooper()));
            }
            return true;
        } else if (!this.running) {
            return false;
        } else {
            float fraction;
            boolean done = false;
            long elapsed = currentTime - this.startTime;
            if (this.duration > 0) {
                fraction = ((float) elapsed) / ((float) this.duration);
            } else {
                // A zero duration jumps straight to the final fraction and finishes on this frame.
                fraction = 1.0f;
            }
            boolean newIteration = ((int) fraction) > ((int) this.overallFraction);
            // With a repeat count of 2, the run finishes once the fraction reaches 3.
            boolean lastIterationFinished = fraction >= ((float) (this.repeatCount + 1)) && this.repeatCount != INFINITE;
            if (this.duration != 0) {
                if (newIteration && !lastIterationFinished) {
                    // Crossing into a new iteration shows the end of the previous one on this
                    // frame. For example, duration 1000, repeat count 2 and elapsed 1200 give 1.2,
                    // which is floored to 1.0, and getCurrentIteration maps that to iteration 0 at
                    // fraction 1. startTime is unchanged, so the next frame resumes at the true
                    // elapsed time.
                    fraction = (float) Math.floor(fraction);
                    notifyRepeat();
                    updateFrameDelay();
                } else if (!lastIterationFinished) {
                    // Shorten the next frame so it lands on the end of this iteration.
                    long remaining = this.duration - (elapsed % this.duration);
                    // For example, duration 1000, elapsed 990 and a 16 ms delay leave 10 ms, so
                    // the next frame comes in 10 ms.
                    if (remaining < this.frameDelay) {
                        this.frameHandler.setNextDelay(remaining);
                    } else {
                        this.frameHandler.setNextDelay(this.frameDelay);
                    }
                } else {
                    done = true;
                }
            } else {
                done = true;
            }
            // Clamping stores at most repeatCount + 1, so the last frame shows the final iteration
            // at fraction 1.
            this.overallFraction = clampFraction(fraction);
            animateValue(getCurrentIterationFraction(this.overallFraction));
            return done;
        }
    }

    /**
     * With REVERSE mode and a repeat count of 3, 1.25 is iteration 1 at 0.25, played backwards as
     * 0.75, while 2.25 is iteration 2, played forwards at 0.25.
     */
    private float getCurrentIterationFraction(float fraction) {
        float clamped = clampFraction(fraction);
        int iteration = getCurrentIteration(clamped);
        clamped -= (float) iteration;
        return shouldPlayBackward(iteration) ? 1.0f - clamped : clamped;
    }

    // A whole non-zero fraction still belongs to the end of the previous iteration.
    private int getCurrentIteration(float fraction) {
        float clamped = clampFraction(fraction);
        double value = clamped;
        double floor = Math.floor(value);
        // For example, 2.0 gives iteration 1, 2.3 gives 2, and 0.0 gives 0.
        return (int) (value == floor && clamped > 0.0f ? floor - 1.0d : floor);
    }

    void animateValue(float fraction) {
        // The interpolator shapes only the per-iteration fraction; the holder also gets the raw
        // fraction, which it uses to choose a segment when there are more than two values.
        this.animatedFraction = this.interpolator.getInterpolation(fraction);
        if (this.values != null) {
            this.values.setFraction(fraction);
            this.values.calculate(this.animatedFraction);
        }
        if (this.updateListeners != null) {
            // Listeners are called on a snapshot, so one may add or remove listeners during its
            // callback without disturbing this loop.
            ArrayList arrayList = (ArrayList) this.updateListeners.clone();
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ((UpdateListener) arrayList.get(i)).onUpdate(this);
            }
        }
    }

    private float clampFraction(float fraction) {
        if (fraction < 0.0f) {
            fraction = 0.0f;
        } else if (this.repeatCount != INFINITE) {
            fraction = Math.min(fraction, (float) (this.repeatCount + 1));
        }
        return fraction;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public long getStartDelay() {
        return this.startDelay;
    }

    @Override
    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public void setInterpolator(TimeInterpolator timeInterpolator) {
        if (timeInterpolator != null) {
            this.interpolator = timeInterpolator;
        } else {
            this.interpolator = new LinearInterpolator();
        }
    }

    @Override
    public TimeInterpolator getInterpolator() {
        return this.interpolator;
    }

    public void setRepeatCount(int count) {
        this.repeatCount = count;
    }

    public int getRepeatCount() {
        return this.repeatCount;
    }

    public int getRepeatMode() {
        return this.repeatMode;
    }

    public void setRepeatMode(int mode) {
        this.repeatMode = mode;
    }

    // In REVERSE mode every other iteration runs backwards.
    private boolean shouldPlayBackward(int iteration) {
        // The first iteration, modes other than REVERSE and iterations past the last follow the
        // reversing flag alone; otherwise odd iterations run backwards unless reversing flips the
        // parity.
        if (iteration <= 0 || this.repeatMode != REVERSE || (iteration >= this.repeatCount + 1 && this.repeatCount != INFINITE)) {
            return this.reversing;
        }
        return this.reversing ? iteration % 2 == 0 : iteration % 2 != 0;
    }

    public void addUpdateListener(UpdateListener updateListener) {
        if (this.updateListeners == null) {
            this.updateListeners = new ArrayList();
        }
        this.updateListeners.add(updateListener);
    }

    public void removeAllUpdateListeners() {
        if (this.updateListeners == null) {
            return;
        }
        this.updateListeners.clear();
        this.updateListeners = null;
    }

    public void removeUpdateListener(UpdateListener updateListener) {
        if (this.updateListeners != null) {
            this.updateListeners.remove(updateListener);
            // An emptied list is dropped, so animateValue skips the snapshot.
            if (this.updateListeners.size() == 0) {
                this.updateListeners = null;
            }
        }
    }
}
