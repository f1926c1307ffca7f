/*
 * Draws a StaticLayout supplied from outside and measures the view from the layout's lines. On
 * each measure pass it replaces the layout with one EllipsisTextHelper produces for the available
 * width and maxLines. The ellipsesType attribute picks which helper method runs. Drawing offsets
 * the layout by the padding. When the layout's text is Spannable, a tap shorter than the tap
 * timeout runs the ClickableSpan near the touched character. The listener handed to the helper
 * turns its clicks into performClick on this view.
 */
package com.talvetra.momo.android.view.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.momo.android.R;

import unnamed.EllipsisTextHelper;

/**
 * A view that draws a given StaticLayout, re-ellipsized to fit the measured width.
 * 
 */
public class LayoutTextView extends View {
    /** The fixed layout to be drawn by this instance. */
    protected StaticLayout layout;

    /** The maximum number of lines to allow for display. */
    private int maxLines = Integer.MAX_VALUE;

    /**
     * ELLIPSIS_START selects EllipsisTextHelper.ellipsizeWithEllipsis in onMeasure; any other
     * value selects ellipsizeWithFullText.
     */
    public static final int ELLIPSIS_END = 0;
    public static final int ELLIPSIS_START = 1;

    private int ellipsesType = ELLIPSIS_END;

    public LayoutTextView(Context context) {
        super(context);
        readAttributes(null, 0, 0);
    }

    public LayoutTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
    }

    public LayoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(21)
    public LayoutTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // With null attrs the array still comes back holding defaults, so ellipsesType falls back
        // to ELLIPSIS_END.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.LayoutTextView, defStyleAttr, defStyleRes);
        if (array != null) {
            ellipsesType = array.getInt(R.styleable.LayoutTextView_ellipsesType, ELLIPSIS_END);
            array.recycle();
        } 
    }

    /**
     * Set the layout to draw.
     */
    public void setLayout(StaticLayout aLayout) {
        layout = aLayout;

       // Asking for layout runs onMeasure, which sizes the view and re-ellipsizes this new layout.
       requestLayout();
    }

    /**
     * Return the layout that is being drawn.
     */
    public StaticLayout getLayout() {
        return layout;
    }

    /**
     * Get the color of text.
     */
    public int getColor() {
        if (layout != null) {
            final Paint paint = layout.getPaint();
            if (paint != null) {
                return paint.getColor();
            }
        }
        // Returns 0 when no layout is set or it has no paint.
        return 0;
    }

    /**
     * Set the color of text for drawing.
     *
     */
    public void setColor(int color)
    {
        if (layout != null) {
            final Paint paint = layout.getPaint();
            if (paint != null) {
                paint.setColor(color);
            }
        }
    }

    /**
     * Return the text size.
     */
    public float getTextSize() {
        if (layout != null) {
            final TextPaint paint = layout.getPaint();
            if (paint != null) {
                return paint.getTextSize();
            }
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLayout(canvas);
    }

    /**
     * Draw the current layout.
     */
    private void drawLayout(Canvas canvas) {
        if (layout == null) {
            return;
        }

        canvas.save();
        // Shifts the origin so the layout's first line starts at the content area's top-left
        // corner.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (layout == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be it.
            width = widthSize;
        } else {
            // -1 means some line wrapped, so the layout's own width is used instead of the widest
            // line.
            width = getDesiredWidth();
            if (width < 0) {
                width = layout.getWidth();
            }

            // A size of 0, as an UNSPECIFIED spec often carries, adds no cap.
            if (widthSize > 0) {
                width = Math.min(width, widthSize);
            }
        }

        // Padding is added after the first cap, so AT_MOST caps again. Example: widthSize 300,
        // desired 280, padding 16+16 gives 312, cut to 300, leaving 268 for text.
        width += getPaddingLeft() + getPaddingRight();

        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(widthSize, width);
        }

        int availableWidth = width - getPaddingLeft() - getPaddingRight();
        if (ellipsesType == ELLIPSIS_START) {
            // The field is replaced by the helper's result, so getDesiredHeight and later measure
            // passes work from the re-ellipsized layout.
            layout = EllipsisTextHelper.ellipsizeWithEllipsis(availableWidth, maxLines, layout, spanClickListener);
        } else {
            layout = EllipsisTextHelper.ellipsizeWithFullText(availableWidth, maxLines, layout, spanClickListener);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            // Parent has told us how big to be. So be it.
            height = heightSize;
        } else {
            height = getDesiredHeight();
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(heightSize, height);
            }
        }

        setMeasuredDimension(width, height);
    }

    private int getDesiredWidth() {
        int lines = layout.getLineCount();
        CharSequence text = layout.getText();
        float maxWidth = 0;

        // Calculate the width according to the real text
        for (int i = 0; i < lines - 1; i++) {
            // Every line but the last is checked. One that doesn't end in a newline was
            // soft-wrapped. For "ab\ncd" both breaks are newlines, so the widest line decides.
            if (text.charAt(layout.getLineEnd(i) - 1) != '\n') {
                // We have a line that doesn't end with \n, so it filled the
                // whole line.
                return -1;
            }
        }

        for (int i = 0; i < lines; i++) {
            maxWidth = Math.max(maxWidth, layout.getLineWidth(i));
        }

        // Rounds up so fractional widths are not cut: 120.3 becomes 121.
        return (int) Math.ceil(maxWidth);
    }

    private int getDesiredHeight() {
        if (layout == null) {
            return 0;
        }

        int padding = getPaddingTop() + getPaddingBottom();

        int lines = Math.min(maxLines, layout.getLineCount());
        return layout.getLineTop(lines) + padding;
    }

    /**
     * Set the lines limit of text.
     */
    public void setMaxLines(int m) {
        // No relayout is requested here; the limit applies at the next measure.
        maxLines = m;
    }

    private long pressTime = 0;

    public boolean handleSpanTouch(View widget, Spannable buffer, MotionEvent event) {
        if (layout == null) {
            return false;
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressTime = System.currentTimeMillis();
        } else if (action == MotionEvent.ACTION_UP) {
            // Only an up within the tap timeout of the last down counts as a span click; longer
            // presses are not handled.
            if (System.currentTimeMillis() - pressTime < ViewConfiguration.getTapTimeout()) {
                ClickableSpan[] link = findClickableSpans(widget, buffer, (int) event.getX(), (int) event.getY());
                // Only the first span found is run, and the up event is then consumed.
                if (link.length > 0 && dispatchSpanClick(link[0], widget)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected ClickableSpan[] findClickableSpans(View view, Spannable buffer, int touchX, int touchY) {
        int x = touchX;
        int y = touchY;

        // Turns view coordinates into layout coordinates: padding removed, scroll added.
        x -= view.getPaddingLeft();
        y -= view.getPaddingTop();

        x += view.getScrollX();
        y += view.getScrollY();

        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        // Looks two characters either side of the hit offset, so offset 10 matches spans
        // overlapping 8 to 12.
        ClickableSpan[] link = buffer.getSpans(off - 2, off + 2, ClickableSpan.class);
        return link;
    }

    protected boolean dispatchSpanClick(ClickableSpan span, View widget)
    {
        if (span != null) {
            span.onClick(widget);
            return true;
        }
        return false;
    }

    /**
     * Subclasses can return false to send every touch straight to View handling.
     */
    protected boolean shouldHandleSpans() {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (shouldHandleSpans()) {
            CharSequence text = null;

            if (layout != null) {
                text = layout.getText();
            }

            // handleSpanTouch returns false for down events, so View still receives the down even
            // when a span click follows.
            if ((text instanceof Spannable) && (handleSpanTouch(this, (Spannable) text, event)))
            {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passed to the helper on every measure; each click it reports runs performClick, which fires
     * this view's own click listener.
     */
    final EllipsisTextHelper.OnMoreClickListener spanClickListener = new EllipsisTextHelper.OnMoreClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
           VdsAgent.onClick(this, v);
           performClick();
        }
    };
}
