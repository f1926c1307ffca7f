/*
 * Adds vertical offsets to the cells of a grid RecyclerView. The first row gets the outer spacing
 * on top. The last row gets the item spacing on top and the outer spacing below. Every other row
 * gets the item spacing on top. The span lookup, item count, span count and row count are read
 * from the GridLayoutManager on first use and cached until updateVerticalSpacing clears the cached
 * manager.
 */
package com.lanrerix.wowochat.emoji;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EmotionItemDecoration extends RecyclerView.ItemDecoration {
    private GridLayoutManager mLayoutManager;
    private int mItemCount;
    private int mSpanCount;
    private int mGroupCount;
    private int mVerticalSpacing;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private int mItemVertical;

    public EmotionItemDecoration(int verticalSpace, int itemVertical) {
        this.mVerticalSpacing = verticalSpace;
        this.mItemVertical = itemVertical;
    }

    /**
     * Returns -1 when the parent's layout manager is not a GridLayoutManager, otherwise caches the
     * grid facts on the first call. The row count rounds up, so 10 items over 4 spans give
     * (10+3)/4 = 3 rows.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        if (mLayoutManager != null) {
            spanCount = mLayoutManager.getSpanCount();
        } else if (GridLayoutManager.class.isInstance(parent.getLayoutManager())) {
            mLayoutManager = (GridLayoutManager) parent.getLayoutManager();
            spanSizeLookup = mLayoutManager.getSpanSizeLookup();
            mItemCount = mLayoutManager.getItemCount();
            mSpanCount = mLayoutManager.getSpanCount();
            mGroupCount = (mItemCount + mSpanCount - 1) / mSpanCount;
            spanCount = mSpanCount;
        }
        return spanCount;
    }

    public void updateVerticalSpacing(int itemVertical) {
        this.mItemVertical = itemVertical;
        // Dropping the cached manager makes the next getSpanCount call re-read the item and row
        // counts.
        mLayoutManager = null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int spanCount = getSpanCount(parent);
        // Non-grid layouts keep only the offsets set by super.
        if (spanCount < 0) {
            return;
        }
        // 取得当前view所在的行号
        int itemPosition = parent.getChildAdapterPosition(view);
        int spanGroupIndex = spanSizeLookup.getSpanGroupIndex(itemPosition, mSpanCount);
        // The first-row check runs before the last-row check, so a single-row grid gets only the
        // top outer spacing.
        if (spanGroupIndex == 0) {
            // 第一行需要设置top为GridView的垂直距离
            outRect.top = mVerticalSpacing;
        } else if (spanGroupIndex == mGroupCount - 1) {
            // 最后一行
            outRect.bottom = mVerticalSpacing;
            outRect.top = mItemVertical;
        } else {
            outRect.top = mItemVertical;
        }
    }
}
