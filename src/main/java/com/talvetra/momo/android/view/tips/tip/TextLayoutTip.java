/*
 * Renders text wrapped to the bounds width with a StaticLayout built from the inherited paint,
 * rebuilding the layout lazily in draw whenever the text changes or the bounds width differs from
 * the cached one.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

public class TextLayoutTip extends TextDrawable {

    private StaticLayout layout;

    @Override
    public void setText(CharSequence text) {
        if (textEquals(this.text, text)) return;
        if (text == null) {
            this.text = null;
            layout = null;
            invalidateSelf();
            return;
        }
        this.text = text;
        layout = null;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (TextUtils.isEmpty(text)) return;
        Rect bounds = getBounds();
        if (layout == null || layout.getWidth() != bounds.width()) {
            // Building the layout skips drawing this frame and notifies the callback instead,
            // since the intrinsic height now follows the wrapped layout; the text appears on a
            // later draw.
            layout = new StaticLayout(text, paint, bounds.width(), Layout.Alignment.ALIGN_NORMAL, 1, 0.f, false);
            notifyListener();
            return;
        }
        canvas.save();
        canvas.clipRect(bounds);
        canvas.translate(bounds.left, bounds.top);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        // Until a layout exists this falls back to the single-line font height.
        return layout == null ? super.getIntrinsicHeight() : layout.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return super.getIntrinsicWidth();
    }

}
