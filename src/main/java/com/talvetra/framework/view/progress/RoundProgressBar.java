package com.talvetra.framework.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A ProgressBar drawn as a ring: the whole circle in the unreached colour and, clockwise from the
 * top, an arc in the reached colour covering progress / max of it.
 */
public class RoundProgressBar extends ProgressBar {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int reachedColor = Color.WHITE;
    private int unreachedColor = 0x55FFFFFF;
    private float ringWidth;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
        ringWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setReachedColor(int reachedColor) {
        this.reachedColor = reachedColor;
        invalidate();
    }

    public void setUnreachedColor(int unreachedColor) {
        this.unreachedColor = unreachedColor;
        invalidate();
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        float half = ringWidth / 2f;
        arcRect.set(left + half, top + half, left + size - half, top + size - half);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(unreachedColor);
        canvas.drawOval(arcRect, paint);
        int max = getMax();
        float sweep = max > 0 ? 360f * getProgress() / max : 0f;
        paint.setColor(reachedColor);
        canvas.drawArc(arcRect, -90f, sweep, false, paint);
    }
}
