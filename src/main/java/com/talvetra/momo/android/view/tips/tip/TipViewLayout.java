package com.talvetra.momo.android.view.tips.tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-size layer that draws tips next to the rects of the views they point at: a LEFT tip ends
 * at the rect's left edge, TOP ends at its top, RIGHT starts at its right edge, BOTTOM starts at
 * its bottom, NONE is centred on it; then the tip is moved by its offset and kept at least
 * marginEdge inside the layer. A touch on a tip is consumed; with touchToHideAll any touch hides
 * all tips.
 */
public class TipViewLayout extends FrameLayout implements TipCallback<TipDrawable> {

    private static class Entry {
        final Tip tip;
        final Rect target = new Rect();
        int offsetX;
        int offsetY;
        int position;

        Entry(Tip tip) {
            this.tip = tip;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private boolean handleEvent = true;
    private boolean touchToHideAll = false;
    private boolean touchHideNeedNotify = true;
    private int marginEdge;
    private int tipBackgroundRadiu;

    public TipViewLayout(Context context) {
        this(context, null);
    }

    public TipViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Shows tip by target (in this layer's coordinates), moved by (offsetX, offsetY). Adding a tip
     * again moves it.
     */
    public void addTip(Tip tip, Rect target, int offsetX, int offsetY, int position) {
        Entry entry = find(tip);
        if (entry == null) {
            entry = new Entry(tip);
            entries.add(entry);
        }
        entry.target.set(target);
        entry.offsetX = offsetX;
        entry.offsetY = offsetY;
        entry.position = position;
        if (tip instanceof Drawable) {
            ((Drawable) tip).setCallback(this);
        }
        if (tip instanceof TipDrawable) {
            ((TipDrawable) tip).setListener(this);
            applyRadius((TipDrawable) tip);
        }
        layoutTip(entry);
        invalidate();
    }

    public void removeTip(Tip tip) {
        Entry entry = find(tip);
        if (entry == null) {
            return;
        }
        entries.remove(entry);
        release(entry);
        invalidate();
    }

    public void removeAllTips() {
        for (Entry entry : entries) {
            release(entry);
        }
        entries.clear();
        invalidate();
    }

    public void setHandleEvent(boolean handleEvent) {
        this.handleEvent = handleEvent;
    }

    public void setTouchToHideAll(boolean touchToHideAll) {
        this.touchToHideAll = touchToHideAll;
    }

    public void setTouchHideNeedNotify(boolean touchHideNeedNotify) {
        this.touchHideNeedNotify = touchHideNeedNotify;
    }

    public void setMarginEdge(int marginEdge) {
        this.marginEdge = marginEdge;
        relayoutAll();
    }

    public void setTipBackgroundRadiu(int tipBackgroundRadiu) {
        this.tipBackgroundRadiu = tipBackgroundRadiu;
        for (Entry entry : entries) {
            if (entry.tip instanceof TipDrawable) {
                applyRadius((TipDrawable) entry.tip);
            }
        }
        invalidate();
    }

    /**
     * The bounds a tip is drawn in, or null when it is not in this layer.
     */
    public Rect getTipBounds(Tip tip) {
        Entry entry = find(tip);
        return entry != null && entry.tip instanceof Drawable ? ((Drawable) entry.tip).getBounds() : null;
    }

    @Override
    public void onDrawableChanged(TipDrawable drawable) {
        Entry entry = find(drawable);
        if (entry != null) {
            layoutTip(entry);
            invalidate();
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return (who instanceof Tip && find((Tip) who) != null) || super.verifyDrawable(who);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayoutAll();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Entry entry : entries) {
            if (entry.tip instanceof Drawable) {
                ((Drawable) entry.tip).draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!handleEvent || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event);
        }
        boolean onTip = false;
        for (Entry entry : entries) {
            if (entry.tip.isShowing() && entry.tip instanceof TouchTarget
                    && ((TouchTarget) entry.tip).hitTest(event.getX(), event.getY())) {
                onTip = true;
                break;
            }
        }
        if (touchToHideAll) {
            for (Entry entry : entries) {
                if (entry.tip.isShowing()) {
                    entry.tip.hide(touchHideNeedNotify);
                }
            }
        }
        return onTip || super.onTouchEvent(event);
    }

    private void layoutTip(Entry entry) {
        if (!(entry.tip instanceof Drawable)) {
            return;
        }
        Drawable drawable = (Drawable) entry.tip;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Rect t = entry.target;
        int left;
        int top;
        switch (entry.position) {
            case Tip.Position.LEFT:
                left = t.left - w;
                top = t.centerY() - h / 2;
                break;
            case Tip.Position.TOP:
                left = t.centerX() - w / 2;
                top = t.top - h;
                break;
            case Tip.Position.RIGHT:
                left = t.right;
                top = t.centerY() - h / 2;
                break;
            case Tip.Position.BOTTOM:
                left = t.centerX() - w / 2;
                top = t.bottom;
                break;
            default:
                left = t.centerX() - w / 2;
                top = t.centerY() - h / 2;
                break;
        }
        left += entry.offsetX;
        top += entry.offsetY;
        if (getWidth() > 0) {
            left = Math.max(marginEdge, Math.min(getWidth() - marginEdge - w, left));
        }
        if (getHeight() > 0) {
            top = Math.max(marginEdge, Math.min(getHeight() - marginEdge - h, top));
        }
        drawable.setBounds(left, top, left + w, top + h);
    }

    private void relayoutAll() {
        for (Entry entry : entries) {
            layoutTip(entry);
        }
        invalidate();
    }

    private void applyRadius(TipDrawable tip) {
        // The background is the one set on the tip; only a shape background can take the radius.
        Drawable background = tip.getBackgroundDrawable();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setCornerRadius(tipBackgroundRadiu);
        }
    }

    private void release(Entry entry) {
        if (entry.tip instanceof Drawable) {
            ((Drawable) entry.tip).setCallback(null);
        }
        if (entry.tip instanceof TipDrawable) {
            ((TipDrawable) entry.tip).setListener(null);
        }
    }

    private Entry find(Tip tip) {
        for (Entry entry : entries) {
            if (entry.tip == tip) {
                return entry;
            }
        }
        return null;
    }
}
