package com.talvetra.framework.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.NonNull;

/**
 * A spinning arc of the given colour and stroke width, centred in the bounds: a loading indicator
 * with no known progress. It turns once a second between startProgress and stopProgress.
 */
public class IndeterminateDrawable extends Drawable implements Animatable {

    private static final long FRAME_DELAY = 16;
    private static final float SWEEP = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private boolean running;
    private long startTime;
    private float angle;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            angle = ((SystemClock.uptimeMillis() - startTime) % 1000) * 360f / 1000f;
            invalidateSelf();
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    public IndeterminateDrawable(int color, int strokeWidth) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void startProgress() {
        start();
    }

    public void stopProgress() {
        stop();
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        scheduleSelf(updater, startTime + FRAME_DELAY);
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(updater);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        float half = paint.getStrokeWidth() / 2f;
        float size = Math.min(bounds.width(), bounds.height()) / 4f;
        arcRect.set(bounds.exactCenterX() - size + half, bounds.exactCenterY() - size + half,
                bounds.exactCenterX() + size - half, bounds.exactCenterY() + size - half);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (!running) {
            return;
        }
        canvas.drawArc(arcRect, angle, SWEEP, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
