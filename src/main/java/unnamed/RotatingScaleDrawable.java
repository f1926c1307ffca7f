/*
 * Adds a rotate-and-scale animation on top of DotCircleDrawable. draw applies the current rotation
 * and scale around the bounds' center before the parent draws, and the animators from
 * createAnimator write those two fields and call invalidateSelf on every frame. The set grows the
 * shape with a bounce while it turns from startRotation to endRotation, then shrinks it back. It
 * reports each phase's start and end to an optional AnimationListener.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;

public class RotatingScaleDrawable extends DotCircleDrawable {
    private AnimationListener animationListener;
    /**
     * 旋转值
     */
    private int rotation;
    /**
     * 起始值，即初始旋转度数，0度
     */
    private int startRotation = 0;

    /**
     * 终止值，即旋转到90度
     */
    private int endRotation = 90;
    /***
     * scale的最小值
     */
    private float startScale = 0f;
    /**
     * scale的最大值
     */
    private float endScale = 1f;
    /**
     * Starts at full size, 1, so the shape shows before any animation; setAnimationParams does not
     * change this field.
     */
    private float scale = endScale;

    public RotatingScaleDrawable() {
    }

    public RotatingScaleDrawable(int dotColor, int dotRadius, int dotCount, int padding) {
        super(dotColor, dotRadius, dotCount, padding);
    }

    /**
     * Call before createAnimator, since each animator captures these values when it is built.
     */
    public void setAnimationParams(int startRotation, int endRotation, float startScale, float endScale) {
        this.startRotation = startRotation;
        this.endRotation = endRotation;
        this.startScale = startScale;
        this.endScale = endScale;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect bounds = getBounds();
        int cx = bounds.centerX();
        int cy = bounds.centerY();
        // Saving and restoring keeps the rotation and scale from affecting whatever the canvas
        // draws after this drawable.
        int saveCount = canvas.save();
        canvas.rotate(rotation, cx, cy);
        canvas.scale(scale, scale, cx, cy);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public Animator createAnimator() {
        AnimatorSet set = new AnimatorSet();
        Animator scaleUp = createScaleUpAnimator();
        Animator scaleDown = createScaleDownAnimator();
        // The scale-up plays together with the rotation, and the scale-down starts once the
        // rotation ends. With the defaults the bounce takes 1000 ms, the turn runs from 300 to
        // 1100 ms because of its start delay, and the shrink runs from about 1100 to 1700 ms.
        set.play(createRotationAnimator()).with(scaleUp).before(scaleDown);
        return set;
    }

    /**
     * 构造图形旋转动画
     */
    @NonNull
    private Animator createRotationAnimator() {
        ValueAnimator rotateAnimator = ValueAnimator.ofInt(startRotation, endRotation);
        rotateAnimator.setDuration(800);
        rotateAnimator.setStartDelay(300);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt yields Integer values, unboxed here; the default 0 to 90 range turns the
                // shape a quarter turn at constant speed.
                rotation = (int) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onRotateStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onRotateEnd();
                }
            }
        });
        return rotateAnimator;
    }

    /**
     * 构造图形缩放并震动的动画
     */
    @NonNull
    private Animator createScaleUpAnimator() {
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(startScale, endScale);
        scaleAnimator.setDuration(1000);
        // With BounceInterpolator the size reaches endScale, drops back and returns several times
        // before it settles.
        scaleAnimator.setInterpolator(new BounceInterpolator());
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onScaleUpStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onScaleUpEnd();
                }
            }
        });
        return scaleAnimator;
    }

    /**
     * 构造图形缩小动画
     */
    @NonNull
    private Animator createScaleDownAnimator() {
        // Runs the scale range in reverse, endScale back to startScale, with the default
        // interpolator; with the defaults the shape shrinks to nothing.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(endScale, startScale);
        scaleAnimator.setDuration(600);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null) {
                    animationListener.onScaleDownStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onScaleDownEnd();
                }
            }
        });
        return scaleAnimator;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }
}
