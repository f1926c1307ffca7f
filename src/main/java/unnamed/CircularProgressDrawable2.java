/*
 * Draws an endless spinner: a stroked arc whose two ends chase each other around a circle while
 * the canvas also turns. One ValueAnimator drives it all; its update listener turns the animated
 * fraction into headProgress, headSweep, tailSweep and rotation and then invalidates, and draw
 * reads only those four fields. A repeat listener steps rotationCount so each cycle starts 144
 * degrees further on. setBounds must run before drawing to size the arc.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class CircularProgressDrawable2 extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private RectF arcBounds = new RectF();
    private int rotationCount = 0;
    private static final Interpolator headInterpolator;
    private static final Interpolator tailInterpolator;

    private long duration = 2000;

    static {
        // Both curves run from (0,0) to (1,1). The head curve stays at 0 for the first half and
        // then rises to 1, while the tail curve rises to 1 in the first half and then stays flat,
        // so the arc grows during the first half of a cycle and shrinks during the second.
        Path path = new Path();
        path.lineTo(0.5F, 0.0F);
        path.cubicTo(0.7F, 0.0F, 0.6F, 1.0F, 1.0F, 1.0F);
        headInterpolator = PathInterpolatorCompat.create(path);
        Path path2 = new Path();
        path2.cubicTo(0.2F, 0F, 0.1F, 1F, 0.5f, 1f);
        path2.lineTo(1F, 1F);
        tailInterpolator = PathInterpolatorCompat.create(path2);

    }


    public CircularProgressDrawable2(@ColorInt int color, float strokeWidth) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setStrokeJoin(Paint.Join.MITER);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        this.animator = new ValueAnimator();
        // The listener reads getAnimatedFraction, which runs from 0 to 1 whatever these float
        // values are, so this range does not shape the motion.
        animator.setFloatValues(0.0F, 1 / (float) 4);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // At fraction 0.5 with rotationCount 0, headSweep is 0, tailSweep 0.75 and
                // rotation 283.5, so draw starts at 90 degrees and sweeps 270. At fractions 0 and
                // 1 the two sweeps are equal and the arc has zero length.
                headProgress = animator.getAnimatedFraction();
                float fraction = animator.getAnimatedFraction();
                headSweep = headInterpolator.getInterpolation(
                        fraction) * 0.75F;
                tailSweep = tailInterpolator.getInterpolation(
                        fraction) * 0.75F;
                rotation = (rotationCount * 144) + (headProgress * 567f);
                rotation = rotation % 360f;
                invalidateSelf();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationRepeat(Animator animator) {

                // Wrapping at 5 leaves the drawing unchanged, because 5 × 144 = 720 is two full
                // turns, so a count of 0 gives the same offset that 5 would.
                rotationCount = (rotationCount + 1) % 5;
            }
        });
    }

    private ValueAnimator animator;

    /**
     * 动画时长
     *
     * @param duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
        animator.setDuration(duration);
    }

    public void setColor(@ColorInt int color) {
        if (color != paint.getColor()) {
            paint.setColor(color);
            invalidateSelf();

        }
    }

    public void setStrokeWidth(int width) {
        // The int width is compared with the float stroke width, and only a change redraws.
        // arcBounds is not recomputed here, so a new width changes the inset only at the next
        // setBounds.
        if (width != paint.getStrokeWidth()) {
            paint.setStrokeWidth(width);
            invalidateSelf();

        }

    }

    public void setConfig(int color, int width, int duration) {
        setColor(color);
        setStrokeWidth(width);
        setDuration(duration);
    }

    /**
     * Percentage between 0 and 1 of the completed rotation, based on animator progress
     */
    private float headProgress;

    /**
     * Current rotation of the arc in degrees
     */
    private float rotation;

    private float headSweep;
    private float tailSweep;

    @Override
    public void draw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.rotate(rotation, arcBounds.centerX(), arcBounds.centerY());
        // headProgress adds one full turn per cycle on top of headSweep, and -90 moves angle 0 to
        // the top of the circle.
        float startAngle = (-90f) + ((headProgress + headSweep) * 360f);
        // The tail curve is never below the head curve, so the sweep is never negative, and
        // drawArc sweeps clockwise from startAngle.
        float sweepAngle = (tailSweep - headSweep) * 360f;
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public void setBounds(Rect bounds) {
        updateArcBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        super.setBounds(bounds);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        updateArcBounds(left, top, right, bottom);
        super.setBounds(left, top, right, bottom);
    }

    /**
     * Fits a square of side min(width, height), centred along the longer side, and insets it by
     * the full stroke width on every side. For example, width 100, height 60 and stroke 4 give
     * size 60, x 20, y 0 and an arc rect of (24, 4, 76, 56).
     */
    private void updateArcBounds(int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = bottom - top;
        final int size = Math.min(width, height);

        final int x = (width - size) / 2;
        final int y = (height - size) / 2;
        final float halfStroke = paint.getStrokeWidth();

        arcBounds.set(x + halfStroke, y + halfStroke,
                x + size - halfStroke, y + size - halfStroke);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Starts the animation.
     */
    public void start() {
        animator.start();
    }

    /**
     * Stops the animation.
     */
    public void stop() {
        animator.cancel();
    }

    /**
     * Returns whether the animation is running.
     *
     * @return Whether the animation is running.
     */
    public boolean isRunning() {
        return animator.isRunning();
    }
}
