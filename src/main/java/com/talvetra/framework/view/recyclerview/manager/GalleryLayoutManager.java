package com.talvetra.framework.view.recyclerview.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal list laid out like a gallery: after every layout and scroll each visible item is
 * handed to the ItemTransformer with its distance from the list's centre, in item widths (0 = in
 * the centre, -1 one item to the left, 1 one to the right).
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    public interface ItemTransformer {
        void transformItem(GalleryLayoutManager layoutManager, View item, float fraction);
    }

    private ItemTransformer itemTransformer;

    public GalleryLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }

    public void setItemTransformer(ItemTransformer itemTransformer) {
        this.itemTransformer = itemTransformer;
    }

    public ItemTransformer getItemTransformer() {
        return itemTransformer;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    /**
     * The distance of child's centre from the list's centre, in child widths.
     */
    public float fractionOf(View child) {
        int width = getDecoratedMeasuredWidth(child);
        if (width == 0) {
            return 0f;
        }
        float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
        float parentCenter = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        return (childCenter - parentCenter) / width;
    }

    private void transformChildren() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                itemTransformer.transformItem(this, child, fractionOf(child));
            }
        }
    }
}
