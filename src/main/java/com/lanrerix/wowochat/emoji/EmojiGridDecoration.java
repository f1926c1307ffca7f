/*
 * Adds vertical space around rows in a GridLayoutManager list. The first row gets the edge spacing
 * above it, the last row gets the gap above and the edge spacing below, and middle rows get only
 * the gap above. Grid facts are read from the layout manager once and cached; setGapSpacing clears
 * that cache so the next layout pass reads them again.
 */
package com.lanrerix.wowochat.emoji;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmojiGridDecoration extends RecyclerView.ItemDecoration {

    private GridLayoutManager layoutManager;

    private int spanCount;//每行显示多少个

    private GridLayoutManager.SpanSizeLookup spanSizeLookup;//占用

    private int itemCount;//Item的个数

    private int groupCount;//需要显示多少行

    private int edgeSpacing;//边框距离 : 上
    private int gapSpacing;//间隔距离:上

    public EmojiGridDecoration(int edgeSpacing, int gapSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.gapSpacing = gapSpacing;
    }

    /**
     * Returns the span count, or -1 when the list is not laid out by a GridLayoutManager. Item
     * count and row count stay cached until setGapSpacing clears layoutManager, so a new item
     * count is seen only after that reset.
     */
    private int resolveSpanInfo(RecyclerView parent) {
        if (layoutManager != null) {
            return layoutManager.getSpanCount();
        }
        if (GridLayoutManager.class.isInstance(parent.getLayoutManager())) {

            layoutManager = (GridLayoutManager) parent.getLayoutManager();

            spanSizeLookup = layoutManager.getSpanSizeLookup();

            itemCount = layoutManager.getItemCount();

            spanCount = layoutManager.getSpanCount();

            // Ceiling division: 23 items in 5 spans gives (23+4)/5 = 5 rows.
            groupCount = (itemCount + spanCount - 1) / spanCount;

            return spanCount;
        }
        return -1;
    }

    public void setGapSpacing(int gapSpacing) {
        this.gapSpacing = gapSpacing;
        layoutManager = null;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (resolveSpanInfo(parent) < 0) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);

        int group = spanSizeLookup.getSpanGroupIndex(position, spanCount);//行坐标

        // A single-row grid takes this branch only, so that row gets the top edge and no bottom
        // edge.
        if (group == 0) {
            outRect.top = edgeSpacing;
        } else if (group == groupCount - 1) {
            outRect.bottom = edgeSpacing;
            outRect.top = gapSpacing;
        } else {
            outRect.top = gapSpacing;
        }
    }
}
