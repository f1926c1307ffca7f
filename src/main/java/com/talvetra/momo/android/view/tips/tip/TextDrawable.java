/*
 * Draws one line of text centered in the drawable's bounds with an anti-aliased TextPaint,
 * optionally shifted by an offset and scaled around the bounds center. Each paint setter writes
 * into the shared paint and calls invalidateSelf so the host redraws. Intrinsic width comes from
 * measuring the text and intrinsic height from the font metrics, and textX and textY turn these
 * into the drawing origin. Subclasses report their own changes to an attached callback through
 * notifyListener.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * 显示文本
 */
public class TextDrawable extends Drawable {

    /**
     * Created in the constructor and shared with subclasses, which render with the same paint.
     */
    protected TextPaint paint;
    protected CharSequence text;

    private float offsetX;
    private float offsetY;
    /**
     * Uniform scale applied in draw around the bounds center; 1 keeps the text at its measured
     * size.
     */
    private float scale = 1.0f;

    public TextDrawable() {
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Null or empty text draws nothing.
        if (TextUtils.isEmpty(text)) return;
        final Rect bounds = getBounds();
        float x = textX();
        float y = textY();
        // save and restore keep the translate and scale from reaching the caller's canvas.
        canvas.save();
        // The offset is applied before scaling, so the scale pivot (the bounds center) moves with
        // the offset.
        canvas.translate(offsetX, offsetY);
        canvas.scale(scale, scale, bounds.centerX(), bounds.centerY());
        canvas.drawText(text.toString(), x, y, paint);
        canvas.restore();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Left edge that centers the measured text horizontally: bounds left 10, width 100 and text
     * width 60 give 10 + (100 - 60) / 2 = 30. Text wider than the bounds starts left of
     * bounds.left.
     */
    public float textX() {
        final Rect bounds = getBounds();
        float textWidth = getIntrinsicWidth();
        return bounds.left + (bounds.width() - textWidth) / 2f;
    }

    /**
     * Baseline that centers the font's full top-to-bottom box on the bounds center: top -30 and
     * bottom 8 give centerY + 19 - 8 = centerY + 11, so the glyph box spans centerY - 19 to
     * centerY + 19.
     */
    public float textY() {
        final Rect bounds = getBounds();
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (fontMetrics.bottom - fontMetrics.top) / 2f - fontMetrics.bottom + bounds.centerY();
    }

    @Override
    public void setAlpha(@IntRange(from = 0L, to = 255L) int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
        }
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (paint != null)
            paint.setColorFilter(colorFilter);
        invalidateSelf();
    }


    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
    }

    public void setText(CharSequence text) {
        // Equal text, including null replaced by null, returns without invalidating.
        if (textEquals(this.text, text)) return;
        this.text = text;
        invalidateSelf();
    }

    /**
     * Two nulls are equal, a null and a non-null are not, otherwise CharSequence.equals decides.
     */
    protected boolean textEquals(CharSequence source, CharSequence target) {
        if (source == null && target == null) return true;
        return source != null && source.equals(target);
    }

    public CharSequence getText() {
        return text;
    }

    public void setTextSize(float size) {
        if (paint != null)
            paint.setTextSize(size);
        invalidateSelf();
    }

    public void setColor(int color) {
        if (paint != null)
            paint.setColor(color);
        invalidateSelf();
    }

    public void setShader(Shader shader) {
        if (paint != null)
            paint.setShader(shader);
        invalidateSelf();
    }

    public void setXfermode(Xfermode xfermode) {
        if (paint != null)
            paint.setXfermode(xfermode);
        invalidateSelf();
    }

    public void setStyle(Paint.Style style) {
        if (paint != null)
            paint.setStyle(style);
        invalidateSelf();
    }

    public Paint getPaint() {
        return paint;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
        invalidateSelf();
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        invalidateSelf();
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    @Override
    @IntRange(from = 0L, to = 255L)
    public int getAlpha() {
        if (paint != null) {
            return paint.getAlpha();
        }
        // Reports fully opaque when there is no paint.
        return 255;
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) measureTextHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) measureTextWidth();
    }

    private float measureTextWidth() {
        if (TextUtils.isEmpty(text)) return 0.f;
        return paint.measureText(text.toString());
    }

    /**
     * Depends only on the font, so empty text still has a nonzero height while its width is 0.
     */
    private float measureTextHeight() {
        final Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.bottom - fontMetrics.top;
    }

    private TipCallback listener;

    public void setListener(TipCallback listener) {
        this.listener = listener;
    }

    /**
     * Used by subclasses when their rendering changes; does nothing when no callback is set.
     */
    protected void notifyListener() {
        if (listener != null) {
            listener.onDrawableChanged(this);
        }
    }
}
