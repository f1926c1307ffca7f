/*
 * Describes one keyframe: a start value and an end value over a frame range, optionally eased by
 * an interpolator. Frame positions become 0–1 progress using the composition's start frame and
 * duration. That progress is computed on first use and then cached. containsProgress tests a
 * half-open [start, end) range. A keyframe built from a single value has no composition, covers
 * all progress and is static.
 */
package unnamed;

import android.graphics.PointF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

/**
 * File:keyframe
 * Areadme: key frame
 */

public class Keyframe<T> {
    @Nullable
    private final LottieComposition composition;

    public final float startFrame;
    @Nullable
    public final T startValue;
    @Nullable
    public final T endValue;
    @Nullable
    public final Interpolator interpolator;
    @Nullable
    public Float endFrame;

    /**
     * Float.MIN_VALUE marks a progress that has not been computed yet.
     */
    private float cachedStartProgress = Float.MIN_VALUE;
    private float cachedEndProgress = Float.MIN_VALUE;

    public PointF startPoint = null;
    public PointF endPoint = null;

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Non lerp-able.
     */
    public boolean isStatic() {
        return interpolator == null;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (cachedStartProgress == Float.MIN_VALUE) {
            // For example, a composition starting at frame 0 and lasting 100 frames, with
            // startFrame 25, gives 0.25.
            cachedStartProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return cachedStartProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (cachedEndProgress == Float.MIN_VALUE) {
            // An open-ended keyframe runs to the end of the composition.
            if (endFrame == null) {
                cachedEndProgress = 1f;
            } else {
                // Continuing the example, endFrame 50 gives 0.25 + 25/100 = 0.5.
                float endProgress = getStartProgress() + (endFrame - startFrame) / composition.getDurationFrames();
                cachedEndProgress = endProgress;
            }
        }
        return cachedEndProgress;
    }

    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        // The end is exclusive, so adjacent keyframes never both contain their shared boundary;
        // with a range of 0.25 to 0.5, progress 0.5 falls outside this keyframe.
        return progress >= getStartProgress() && progress < getEndProgress();
    }


    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }
}
