package com.talvetra.momo.android.view.redpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-size overlay that draws the red points of a RedPointHelper over the screen. It takes no
 * touches; each point is drawn at its own bounds while it is visible.
 */
public class RedPointView extends View {

    private final List<Drawable> points = new ArrayList<>();

    public RedPointView(Context context) {
        super(context);
        setWillNotDraw(false);
        setClickable(false);
    }

    /**
     * Adds the point once; adding it again only redraws.
     */
    public void addPointDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (!points.contains(drawable)) {
            points.add(drawable);
            drawable.setCallback(this);
        }
        invalidate();
    }

    public void removePointDrawable(Drawable drawable) {
        if (drawable != null && points.remove(drawable)) {
            drawable.setCallback(null);
            invalidate();
        }
    }

    public void clearPoints() {
        for (Drawable drawable : points) {
            drawable.setCallback(null);
        }
        points.clear();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        return points.contains(who) || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Drawable drawable : points) {
            if (drawable.isVisible()) {
                drawable.draw(canvas);
            }
        }
    }
}
