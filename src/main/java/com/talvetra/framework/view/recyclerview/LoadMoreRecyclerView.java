package com.talvetra.framework.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView (vertical list unless another layout manager is set) that asks for more items
 * when scrolled to its last item.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    // Item count at which more items were last asked for; -1 when no request is pending.
    private int requestedAtCount = -1;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && isAtLastItem()) {
                    int count = getAdapter().getItemCount();
                    if (count != requestedAtCount) {
                        requestedAtCount = count;
                        notifyLoadMore();
                    }
                } else if (!isAtLastItem()) {
                    requestedAtCount = -1;
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * True when the last item of the adapter is on screen.
     */
    public boolean isAtLastItem() {
        Adapter adapter = getAdapter();
        LayoutManager manager = getLayoutManager();
        if (adapter == null || adapter.getItemCount() == 0 || !(manager instanceof LinearLayoutManager)) {
            return false;
        }
        return ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= adapter.getItemCount() - 1;
    }

    private void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }
}
