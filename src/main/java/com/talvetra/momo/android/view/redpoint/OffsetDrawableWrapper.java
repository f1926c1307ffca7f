/*
 * Wraps another drawable and draws it shifted by a translation and, once a pivot is set, rotated
 * about that pivot. Alpha, color filter and bounds are passed on to the wrapped drawable. It also
 * stores layout data: an anchor rect, a gravity value in position, and offsets. Drawing never
 * reads these; callers read them back to recompute bounds and the rotation pivot.
 */
package com.talvetra.momo.android.view.redpoint;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

@SuppressWarnings("unused")
public class OffsetDrawableWrapper extends Drawable {

    /**
     * May be null; then draw does nothing and both intrinsic sizes report 0.
     */
    private Drawable drawable;

    private int position;
    private int offsetX;
    private int offsetY;

    /**
     * Degrees; drawing ignores it while either pivot coordinate is NaN.
     */
    private float rotation = 0;
    private float translationX;
    private float translationY;
    private Rect anchorRect;
    /**
     * NaN means no pivot has been set; reset puts both coordinates back to NaN.
     */
    private float pivotX = Float.NaN;
    private float pivotY = Float.NaN;

    public OffsetDrawableWrapper() {
    }

    public OffsetDrawableWrapper(Drawable d) {
        this();
        setDrawable(d);
    }

    @Override
    public void draw(Canvas canvas) {
        if (drawable != null && isVisible()) {
            // save and restore keep the translation and rotation from affecting later drawing on
            // the same canvas.
            canvas.save();
            canvas.translate(translationX, translationY);
            if (rotation != 0 && !Float.isNaN(pivotX) && !Float.isNaN(pivotY)) {
                // The rotation is applied after the translation, so the pivot lies in translated
                // coordinates: a pivot of (50, 50) with a translation of (10, 0) turns the
                // drawable about canvas point (60, 50).
                canvas.rotate(rotation, pivotX, pivotY);
            }
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (drawable != null) {
            drawable.setColorFilter(cf);
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        // The new drawable does not take the wrapper's current bounds; it gets them on the next
        // setBounds call.
        this.drawable = drawable;
    }

    public void setPivot(float px, float py) {
        // Does not invalidate; the new pivot shows on the next redraw.
        this.pivotX = px;
        this.pivotY = py;
    }

    public void setRotation(float degree) {
        rotation = degree;
        invalidateSelf();
    }

    public float getTranslationX() {
        return translationX;
    }

    public void setTranslationX(float translationX) {
        this.translationX = translationX;
        invalidateSelf();
    }

    public float getTranslationY() {
        return translationY;
    }

    public void setTranslationY(float translationY) {
        this.translationY = translationY;
        invalidateSelf();
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }

    public void reset() {
        // Returns the transform to identity without invalidating; callers redraw afterwards.
        rotation = 0;
        pivotY = Float.NaN;
        pivotX = Float.NaN;
        translationX = 0;
        translationY = 0;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Bounds are kept on the wrapper and passed on to the wrapped drawable.
        super.setBounds(left, top, right, bottom);
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
    }

    public void setAnchorRect(Rect anchorRect) {
        this.anchorRect = anchorRect;
    }

    public void setPosition(int position) {
        // Stores the Gravity flags last used to place this point.
        this.position = position;
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public int getPosition() {
        return position;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public Rect getAnchorRect() {
        return anchorRect;
    }

    @Override
    public int getIntrinsicWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : 0;
    }

    @Override
    public int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    public int getBoundsWidth() {
        // Taken from the wrapper's own bounds, which setBounds keeps equal to the wrapped
        // drawable's bounds.
        return getBounds().width();
    }

    public int getBoundsHeight() {
        return getBounds().height();
    }
}
