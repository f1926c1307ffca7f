/*
 * Item decoration that reserves 0.5dp below every item and draws a thin line in that gap for each
 * visible child. Because the line is painted in onDraw, it sits beneath the item views. The margin
 * Rect shifts where each line starts and ends.
 */
package com.talvetra.wowo.recommend;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvetra.wwutil.DisplayUtils;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Rect tmpBounds = new Rect();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A null margin becomes an empty Rect, so every inset is zero and lines span the full item
     * width.
     */
    private final Rect insets;

    public DividerDecoration(Rect margin) {
        paint.setColor(0xfff0f0f0);
        paint.setStyle(Paint.Style.FILL);
        // The stroke width matches the 0.5dp bottom offset from getItemOffsets, so the line fills
        // the reserved gap.
        paint.setStrokeWidth(DisplayUtils.dipToPxTruncated(0.5f));
        insets = margin == null ? new Rect() : margin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        c.save();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // These bounds include the decoration offsets and margins, so their bottom edge is the
            // bottom of the 0.5dp gap.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, tmpBounds);
            int x = tmpBounds.left + insets.left;
            int y = tmpBounds.top + insets.top;
            int endX = tmpBounds.right - insets.right;
            // Adding translationY makes the line follow items that are animating. For example,
            // bottom 300, translationY 12.6 and bottom inset 0 give a line at y=313.
            int endY = tmpBounds.bottom + Math.round(ViewCompat.getTranslationY(child)) - insets.bottom;
            c.drawLine(x, endY, endX, endY, paint);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, DisplayUtils.dipToPxTruncated(0.5f));
    }
}
