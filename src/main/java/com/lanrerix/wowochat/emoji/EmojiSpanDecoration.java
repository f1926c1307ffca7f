/*
 * Splits horizontal space (or vertical, for a horizontal grid) among the items of a
 * GridLayoutManager so that the outer edges get startOffset and endOffset and neighbours are
 * spacing apart. Every item gets the same total inset, columnWidth, so all cells stay the same
 * width. Each item's inset depends on the far-side inset stored for the span before it. Grid facts
 * are read once and read again after setSpacing.
 */
package com.lanrerix.wowochat.emoji;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;

public class EmojiSpanDecoration extends RecyclerView.ItemDecoration {

    private GridLayoutManager.SpanSizeLookup spanSizeLookup;//占用
    private int spacing;//间隔值
    private int columnWidth;//列宽
    private SparseIntArray columnOffsets = new SparseIntArray();
    private SparseIntArray rowOffsets = new SparseIntArray();
    private int startOffset;
    private int endOffset;
    private int orientation = GridLayoutManager.VERTICAL;
    private int spanCount = 1;

    public EmojiSpanDecoration(int startOffset, int endOffset, int spacing) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.spacing = spacing;
    }

    /**
     * Reads orientation, span count and span lookup only while spanSizeLookup is null, and works
     * out columnWidth at the same time. Returns false when there is no GridLayoutManager.
     */
    private boolean ensureSpanLookup(RecyclerView parent) {
        if (spanSizeLookup == null && GridLayoutManager.class.isInstance(parent.getLayoutManager())) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            if (manager != null) {
                orientation = manager.getOrientation();
                spanCount = manager.getSpanCount();
                spanSizeLookup = manager.getSpanSizeLookup();
                // Total inset per cell. With start = end = 60, spacing 44 and 5 spans: (120+176)/5
                // = 59.
                columnWidth = (int) (1.0f * (startOffset + endOffset + ((spanCount - 1) * spacing)) / spanCount);
            }
        }
        return spanSizeLookup == null ? false : true;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        spanSizeLookup = null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!ensureSpanLookup(parent)) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);

        if (position == -1) {
            return;
        }

        // Items that fill the whole row keep the default offsets.
        if (spanSizeLookup.getSpanSize(position) == spanCount) {
            return;
        }

        int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);

        switch (orientation) {
            case GridLayoutManager.HORIZONTAL:
                if (spanIndex == 0) {
                    int itemWidth = columnWidth;
                    int offsetH = itemWidth - startOffset;
                    rowOffsets.put(spanIndex, offsetH);
                    outRect.set(outRect.left, startOffset, outRect.right, offsetH);
                }

                if (spanIndex > 0) {
                    int lastItemRight = rowOffsets.get(spanIndex - 1, 0);
                    int offsetT = spacing - lastItemRight;
                    int offsetB = columnWidth - offsetT;
                    rowOffsets.put(spanIndex, offsetB);
                    outRect.set(outRect.left, offsetT, outRect.right, offsetB);
                }

                if (spanIndex == spanCount - 1) {
                    outRect.set(outRect.left, outRect.top, outRect.right, endOffset);
                }
                break;
            case GridLayoutManager.VERTICAL:
                // Traced with 60/60/44 and 5 spans: span 0 is left 60, right -1; span 1 is left
                // 44-(-1) = 45, right 14; span 2 is 30/29; span 3 is 15/44; span 4 is 0, and its
                // right becomes 60. Each pair of neighbouring sides adds up to 44.
                if (spanIndex == 0) {
                    int itemWidth = columnWidth;
                    int offsetH = itemWidth - startOffset;
                    columnOffsets.put(spanIndex, offsetH);
                    outRect.set(startOffset, outRect.top, offsetH, outRect.bottom);
                }

                if (spanIndex > 0) {
                    // Needs the entry for span index-1 from an earlier item. When it is absent, 0
                    // is used.
                    int lastItemRight = columnOffsets.get(spanIndex - 1, 0);
                    int offsetLeft = spacing - lastItemRight;
                    int offsetRight = columnWidth - offsetLeft;
                    columnOffsets.put(spanIndex, offsetRight);
                    outRect.set(offsetLeft, outRect.top, offsetRight, outRect.bottom);
                }

                // The last span's far side is always set to endOffset, whatever the loop worked
                // out.
                if (spanIndex == spanCount - 1) {
                    outRect.set(outRect.left, outRect.top, endOffset, outRect.bottom);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
