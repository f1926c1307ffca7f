/*
 * Spaces grid items by giving each item the same half-spacing inset on all four sides, so two
 * neighbouring items together leave one full gap between them.
 */
package com.talvetra.framework.view.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int mHalfSpacing;

    public GridItemDecoration(int halfSpace) {
        mHalfSpacing = halfSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //为了方便,四边使用相同间距
        outRect.set(mHalfSpacing, mHalfSpacing, mHalfSpacing, mHalfSpacing);
    }
}
