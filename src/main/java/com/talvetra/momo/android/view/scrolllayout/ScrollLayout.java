package com.talvetra.momo.android.view.scrolllayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Lays its children out one page each, one after the other along the orientation (vertical or
 * horizontal), and scrolls between the pages. Each child has the layout's size less its padding.
 * A ChildDrawer, when set, draws every child (e.g. fading or flipping it by its distance from the
 * scroll position); otherwise children are drawn plainly.
 */
public class ScrollLayout extends ViewGroup {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private int orientation = VERTICAL;
    private ChildDrawer childDrawer;
    private OnChangeListener onChangeListener;
    private ChildPositionListener childPositionListener;
    private final Scroller scroller;
    private int currentPosition = 0;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        setWillNotDraw(false);
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    public int getOrientation() {
        return orientation;
    }

    public void setChildDrawer(ChildDrawer childDrawer) {
        this.childDrawer = childDrawer;
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public void setChildPositionListener(ChildPositionListener childPositionListener) {
        this.childPositionListener = childPositionListener;
    }

    /**
     * Width of one page: the layout's width less its horizontal padding.
     */
    public int getChildWdith() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Height of one page: the layout's height less its vertical padding.
     */
    public int getChildHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Scrolls to the page at position (clamped to the children), smoothly or at once.
     */
    public void scrollToPosition(int position, boolean smooth) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        position = Math.max(0, Math.min(count - 1, position));
        int targetX = orientation == HORIZONTAL ? position * getChildWdith() : 0;
        int targetY = orientation == VERTICAL ? position * getChildHeight() : 0;
        scroller.forceFinished(true);
        if (smooth) {
            scroller.startScroll(getScrollX(), getScrollY(), targetX - getScrollX(), targetY - getScrollY());
            postInvalidateOnAnimation();
        } else {
            scrollTo(targetX, targetY);
        }
        if (position != currentPosition) {
            int prePosition = currentPosition;
            currentPosition = position;
            if (childPositionListener != null) {
                childPositionListener.onPositionChanged(getChildAt(position), prePosition);
            }
            if (onChangeListener != null) {
                onChangeListener.changeTo(this, position);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childWidth = r - l - getPaddingLeft() - getPaddingRight();
        int childHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (orientation == HORIZONTAL ? i * childWidth : 0);
            int top = getPaddingTop() + (orientation == VERTICAL ? i * childHeight : 0);
            getChildAt(i).layout(left, top, left + childWidth, top + childHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (childDrawer == null) {
            super.dispatchDraw(canvas);
            return;
        }
        long drawingTime = getDrawingTime();
        for (int i = 0; i < getChildCount(); i++) {
            childDrawer.draw(this, getChildAt(i), canvas, orientation, i, drawingTime);
        }
    }

    /**
     * Draws one child plainly; ChildDrawers call this after setting up the canvas.
     */
    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }
}
