/*
 * Adds the same spacing to all four sides of every grid item, so neighbouring items end up twice
 * that value apart: a space of 8 gives 16 between items and 8 at the edges.
 */
package com.lanrerix.wowoalbum.album.view.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int mHalfSpacing;

    public GridItemDecoration(int space) {
        this.mHalfSpacing = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHalfSpacing, mHalfSpacing, mHalfSpacing, mHalfSpacing);
    }
}
