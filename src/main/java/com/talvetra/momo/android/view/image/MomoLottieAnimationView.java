/*
 * Caps how often a Lottie animation view redraws by dropping drawable invalidations that arrive
 * within one frame interval of the last accepted one. The interval comes from an fps value set
 * through a styled attribute or setFps, with 10 fps as the default. It also tracks whether a pause
 * really reached the superclass, so resumeAnimation only forwards after such a pause.
 */
package com.talvetra.momo.android.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.IntRange;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.talvetra.momo.android.R;

/**
 * <p/> 修正Lottie帧率过高甚至60fps的问题，默认会限制在10fps，可通过自定义属性手动指定
 */
public class MomoLottieAnimationView extends LottieAnimationView {

    private static final int DEFAULT_FPS = 10;

    /**
     * Uptime in milliseconds of the last invalidation passed on; starting at 0 lets the first one
     * through.
     */
    private long lastFrameTime = 0L;
    private int frameIntervalMs = 100;  // 默认10fps

    public MomoLottieAnimationView(Context context) {
        this(context, null);
    }

    public MomoLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MomoLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without XML attributes the interval keeps its 100 ms default.
        if (attrs == null) {
            return;
        }

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MomoLottieAnimationView);
        if (a == null) {
            return;
        }
        int fps = a.getInt(R.styleable.MomoLottieAnimationView_mlav_fps, DEFAULT_FPS);
        setFps(fps);
        a.recycle();
    }

    @Override
    public void invalidateDrawable(Drawable dr) {
        long now = SystemClock.uptimeMillis();
        // A dropped invalidation is not queued again. With a 100 ms interval, one arriving 100 ms
        // after the last accepted one is dropped, and one arriving at 101 ms passes.
        if (now - lastFrameTime > frameIntervalMs) {
            super.invalidateDrawable(dr);
            lastFrameTime = now;
        }
    }

    /**
     * Integer division sets the interval: 60 fps gives 16 ms, 30 gives 33, and 7 gives 142. Values
     * above 60 are clamped to 60, and zero or negative values throw.
     */
    public void setFps(@IntRange(from = 1, to = 60) int fps) {
        if (fps <= 0) {
            throw new IllegalStateException("fps must be more than 0");
        }

        if (fps > 60) {
            fps = 60;
        }

        this.frameIntervalMs = 1000 / fps;
    }

    /**
     * Set only after super.pauseAnimation() has run. resumeAnimation() reaches the superclass only
     * while this is true.
     */
    private boolean paused = false;

    @Override
    public void playAnimation() {
        super.playAnimation();
        paused = false;
    }

    @Override
    public void pauseAnimation() {
        // When isAnimating() is false, the call returns without touching paused.
        if (!isAnimating()) {
            return;
        }
        super.pauseAnimation();
        paused = true;
    }

    @Override
    public void resumeAnimation() {
        if (paused) {
            super.resumeAnimation();
        }
        // Cleared whether or not the superclass was resumed, so a second resume does nothing.
        paused = false;
    }
}
