package com.talvetra.framework.view.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a linear list: startPadding before the first item, endPadding after the last and
 * space between neighbours, along the list's orientation.
 */
public class LinearPaddingItemDecoration extends RecyclerView.ItemDecoration {

    private final int startPadding;
    private final int endPadding;
    private final int space;

    public LinearPaddingItemDecoration(int startPadding, int endPadding, int space) {
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        int before = position == 0 ? startPadding : space;
        int after = position == count - 1 ? endPadding : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        boolean vertical = manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL;
        if (vertical) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
