/*
 * Base for drawables that paint with one shared Paint created in the constructor. Alpha and color
 * filter changes go straight to that Paint and redraw, so subclasses that draw with it pick them
 * up. Intrinsic size follows the current bounds, which reads as 0 until bounds are set.
 */
package unnamed;

import android.animation.Animator;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

public abstract class PaintDrawable extends Drawable {
    protected Paint paint;

    public PaintDrawable() {
        paint = new Paint();
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getIntrinsicHeight() {
        return getBounds().height();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as transparent whatever the paint's color or alpha.
        return PixelFormat.TRANSPARENT;
    }

    public Paint getPaint() {
        return paint;
    }

    @Nullable
    public Animator createAnimator() {
        return null;
    }
}
