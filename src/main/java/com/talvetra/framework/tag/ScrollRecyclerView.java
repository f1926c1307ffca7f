/*
 * RecyclerView that always uses ScrollLinearLayoutManger with nested scrolling off, and reports
 * visibility to a single listener. The listener hears true on attach or setVisibility(VISIBLE),
 * and false on detach or any other visibility value, before the framework's own handling runs. The
 * nested layout manager refuses both scroll directions and swallows IndexOutOfBoundsException
 * during layout, so the list only moves through programmatic calls.
 */
package com.talvetra.framework.tag;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class ScrollRecyclerView extends RecyclerView {

    public interface OnVisibilityChangeListener {
        void onVisibilityChanged(boolean visibile);
    }

    private OnVisibilityChangeListener listener;

    public ScrollRecyclerView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Only one listener is kept; a later call replaces the previous one.
     */
    public void setOnVisibilityChange(OnVisibilityChangeListener listener) {
        this.listener = listener;
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    /**
     * Every constructor ends here, so the custom manager is in place even for views inflated from
     * XML.
     */
    private void initLayout(Context context) {
        setLayoutManager(new ScrollLinearLayoutManger(context));
        setNestedScrollingEnabled(false);
    }

    @Override
    public void setVisibility(int visibility) {
        if (listener != null) {
            // INVISIBLE and GONE both report false, and the listener is told even when the
            // visibility does not actually change.
            listener.onVisibilityChanged(visibility == VISIBLE);
        }
        super.setVisibility(visibility);
    }

    @Override
    protected void onAttachedToWindow() {
        if (listener != null) {
            listener.onVisibilityChanged(true);
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (listener != null) {
            listener.onVisibilityChanged(false);
        }
        super.onDetachedFromWindow();
    }

    public static class ScrollLinearLayoutManger extends LinearLayoutManager {
        private static final float MAX_SCROLL_DISTANCE = 100;

        public ScrollLinearLayoutManger(Context context) {
            super(context);
        }

        @Override
        public void onLayoutChildren(Recycler recycler, State state) {
            // An out-of-range index during layout is printed and that layout pass is abandoned
            // instead of crashing.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }
    }
}
