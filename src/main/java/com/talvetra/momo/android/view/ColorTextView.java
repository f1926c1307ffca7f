/*
 * TextView that paints its text through a Shader, placed on its own TextPaint on every draw. The
 * setGradient overloads record the gradient parameters and have LinearGradientFactory build a
 * linear gradient, either at once when the view already has a size or in a Runnable posted to the
 * view. onMeasure passes each new size to the factory and replays the last recorded gradient so it
 * fits the new bounds. setTextColor drops the shader, and setShader installs an outside shader
 * that is never rebuilt.
 */
package com.talvetra.momo.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.support.annotation.FloatRange;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView {
    /**
     * The TextView's own TextPaint, so a shader set on it changes how super.onDraw paints the
     * glyphs.
     */
    private TextPaint paint;
    private Shader shader;
    /**
     * When colors is non-null, updateGradient replays a multi-colour overload; when it is null, it
     * replays the start/end colour overload.
     */
    private int[] colors;
    private float[] positions;
    private LinearGradientFactory gradientFactory;
    //flag
    private boolean vertical;
    private int startColor;
    private int endColor;
    /**
     * NaN selects the centred gradient that uses the vertical flag, and any other value is an
     * angle in degrees; it starts as NaN.
     */
    private float angle = Float.NaN;
    /**
     * True while the shader is the one built from the stored gradient, so only that one is rebuilt.
     */
    private boolean fromGradient;

    //laid out size, in pixels
    private int viewWidth;
    /**
     * Stays zero until the first measure pass, and gradients requested before then are posted
     * instead of built.
     */
    private int viewHeight;

    public ColorTextView(Context context) {
        this(context, null);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends in initPaint, so paint and gradientFactory are never null once
     * construction finishes.
     */
    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @TargetApi(21)
    public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        this.paint = getPaint();
        gradientFactory = new LinearGradientFactory();
    }

    /**
     * The factory gets the new size on every pass, but the gradient is rebuilt only if the
     * previous pass had a positive size. Example: passes of 0x0, then 200x40, then 180x40 give no
     * rebuild on the second pass, because the old size was zero, and a rebuild on the third.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth(), h = getMeasuredHeight();
        gradientFactory.setWidth(w);
        gradientFactory.setHeight(h);
        if (viewWidth > 0 && viewHeight > 0) {
            viewWidth = w;
            viewHeight = h;
            updateGradient();
        } else {
            viewWidth = w;
            viewHeight = h;
        }
    }

    /**
     * Clearing the shader lets the solid colour show, and because the shader is null, later
     * measure passes skip rebuilding the gradient.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        this.shader = null;
        invalidate();
    }

    /**
     * Clearing fromGradient here means the gradient Runnables must set it back after calling this
     * method, not before.
     */
    public void setShader(Shader shader) {
        this.shader = shader;
        this.fromGradient = false;
        invalidate();
    }

    /**
     * Replays whichever setGradient overload last stored its parameters. The view has a size by
     * now, so the Runnable runs at once against the factory's new width and height.
     */
    private void updateGradient() {
        // A null shader means no gradient is active, or a plain text colour was chosen after it,
        // and a shader set through setShader is kept as it is, so nothing is rebuilt.
        if (shader == null || !fromGradient) return;
        if (colors != null) {
            if (Float.isNaN(angle))
                setGradient(colors, positions, vertical);
            else
                setGradient(colors, positions, angle);
        } else {
            if (Float.isNaN(angle))
                setGradient(startColor, endColor, vertical);
            else
                setGradient(startColor, endColor, angle);
        }
    }

    /**
     * Stores the two colours and clears colors, positions and angle, so updateGradient later picks
     * this same overload.
     */
    public void setGradient(final int startColor, final int endColor, final boolean vertical) {
        final ColorTextView view = this;
        this.startColor = startColor;
        this.endColor = endColor;
        this.vertical = vertical;
        this.colors = null;
        this.positions = null;
        this.angle = Float.NaN;

        Runnable r = new Runnable() {

            @Override
            public void run() {
                view.setShader(gradientFactory.createCenteredGradient(startColor, endColor, vertical));
                // Must come after setShader, which resets the flag to false.
                view.fromGradient = true;
            }
        };

        // A view that is already measured gets the shader at once; otherwise the build is posted
        // to the view's queue to run later.
        if (viewWidth > 0 && viewHeight > 0)
            r.run();
        else
            this.post(r);
    }

    /**
     * The caller's colors and positions arrays are stored as given, so changing them afterwards
     * alters what later rebuilds produce.
     */
    public void setGradient(final int[] colors, final float[] positions, final boolean vertical) {
        final ColorTextView view = this;
        this.vertical = vertical;
        this.colors = colors;
        this.positions = positions;
        this.angle = Float.NaN;

        Runnable r = new Runnable() {

            @Override
            public void run() {
                view.setShader(gradientFactory.createCenteredGradient(colors, positions, vertical));
                view.fromGradient = true;
            }
        };

        if (viewWidth > 0 && viewHeight > 0)
            r.run();
        else
            this.post(r);
    }

    /**
     * The FloatRange annotation only guides lint and does not clamp the angle. Setting angle to a
     * number makes updateGradient choose the angled overload, and the vertical flag is then
     * ignored.
     */
    public void setGradient(final int startColor, final int endColor, @FloatRange(from = -90, to = +90) final float angle) {
        final ColorTextView view = this;
        this.startColor = startColor;
        this.endColor = endColor;
        this.colors = null;
        this.positions = null;
        this.angle = angle;

        Runnable r = new Runnable() {

            @Override
            public void run() {
                view.setShader(gradientFactory.createAngledGradient(startColor, endColor, angle));
                view.fromGradient = true;
            }
        };

        if (viewWidth > 0 && viewHeight > 0)
            r.run();
        else
            this.post(r);
    }

    /**
     * startColor and endColor are left as they were; they are unused while colors is non-null.
     */
    public void setGradient(final int[] colors, final float[] positions, @FloatRange(from = -90, to = +90) final float angle) {
        final ColorTextView view = this;
        this.colors = colors;
        this.positions = positions;
        this.angle = angle;

        Runnable r = new Runnable() {

            @Override
            public void run() {
                view.setShader(gradientFactory.createAngledGradient(colors, positions, angle));
                view.fromGradient = true;
            }
        };

        if (viewWidth > 0 && viewHeight > 0)
            r.run();
        else
            this.post(r);
    }

    /**
     * The shader is set again on every draw, and a null value removes any earlier one, so the text
     * falls back to its plain text colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        this.paint.setShader(shader);
        super.onDraw(canvas);
    }
}
