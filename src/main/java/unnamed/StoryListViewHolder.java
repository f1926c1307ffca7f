/*
 * Row holder that shows stories in a horizontal list inside a RecyclerView row. It hides itself
 * when given no stories and leaves a 25 dp gap to the right of each item. It watches scrolling:
 * when scrolling stops with the last item visible and the item count is a multiple of 10, it asks
 * the listener for more. setLoadMoreListener gives the same listener to the adapter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.wowoprofilelib.R;
import com.lanrerix.basedataobjectbox.story.StoryItem;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

public class StoryListViewHolder extends RecyclerView.ViewHolder {
    private final RecyclerView recyclerView;
    private final StoryAdapter adapter;

    private final RecyclerView.OnScrollListener scrollListener;
    /**
     * When this is null, reaching the end triggers nothing.
     */
    private StoryItemListener loadMoreListener;

    public StoryListViewHolder(View itemView) {
        super(itemView);

        recyclerView = DisplayUtils.findViewById(itemView, R.id.recycler_view);
        Context context = itemView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new StoryAdapter();

        recyclerView.addItemDecoration(new SpacingDecoration());
        recyclerView.setAdapter(adapter);


        scrollListener = new RecyclerView.OnScrollListener() {
            // Kept across callbacks and updated only when the layout manager is a
            // LinearLayoutManager.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
                // Checked only when scrolling becomes idle, and only when the last visible
                // position equals the item count minus one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == adapter.getItemCount()) {
                    // A count that is not a multiple of 10 is taken as a partial final batch: 20
                    // items asks for more, 23 items stops.
                    if (adapter.getItemCount() % 10 != 0) {
                        // maybe no more
                        return;
                    }

                    /*
                     * 向下滚动到底，需要请求更多数据
                     */
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        };
    }

    public void setLoadMoreListener(StoryItemListener listener) {
        this.loadMoreListener = listener;
        // The adapter receives the same listener, so item events and load-more share one handler.
        adapter.setListener(listener);
    }

    public void setStories(List<StoryItem> stories) {
        adapter.setStories(stories);
        // An empty or null list hides the whole row with GONE, freeing its space, and any
        // non-empty list shows it again.
        if (ValueUtils.isEmpty(stories)) {
            // list is empty, hide this view
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }

        // Removing before adding keeps a single registration even when the holder is rebound many
        // times.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        adapter.setStories(stories);
    }

    public static class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Replaces the offsets set by super with a right-only gap of 25 dp converted to
            // pixels.
            outRect.set(0, 0, DisplayUtils.dipToPxTruncated(25), 0);
        }
    }
}
