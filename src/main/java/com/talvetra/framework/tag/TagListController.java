/*
 * Drives a tag list that is inflated lazily from a ViewStub. At most three tags are shown at
 * first; with more, a Handler loop binds the next tag about every second and jumps to the last
 * item, wrapping around the full list. showTags and refreshTags replace the list, while
 * setContainerVisible, startScroll, stopScroll and the recycler's visibility callbacks start or
 * stop the loop. Each of these clears pending messages first, so one message chain normally drives
 * the scroll. Adapter clicks are forwarded to whichever listener is set at click time.
 */
package com.talvetra.framework.tag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.talvetra.framework.R;
import com.talvetra.framework.bean.TagBean;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.ViewStubUtils;
import com.talvetra.wwutil.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class TagListController implements ScrollRecyclerView.OnVisibilityChangeListener {
    private Context context;

    private ScrollRecyclerView recyclerView;
    private ViewStub stub;

    private TagAdapter adapter;

    private ItemSpacingDecoration spacingDecoration;

    private List<TagBean> tags;

    /**
     * Checked by every scroll message; when false, a message that still arrives is dropped.
     */
    private boolean autoScroll = true;

    private TagAdapter.OnTagClickListener listener;

    /**
     * Key passed by the last showTags caller.
     */
    private String currentKey;

    /**
     * Position in tags of the next tag to bind. It starts at 3 because indexes 0 to 2 are shown
     * initially.
     */
    private int scrollIndex = 3;

    private View contentView;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the controller, so
     * messages run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!autoScroll) {
                return;
            }
            if (msg.what == MSG_SCROLL_NEXT) {
                // Clears duplicate queued steps so only the chain rescheduled below continues.
                handler.removeCallbacksAndMessages(null);
                int size = ValueUtils.size(tags);
                // With three or fewer tags everything already fits, so the loop ends without
                // rescheduling.
                if (size <= 3 || adapter == null) {
                    return;
                }
                // Wraps around. With 5 tags the bound order after the first three is tags[3],
                // tags[4], then tags[0], tags[1] and so on.
                if (scrollIndex >= size) {
                    scrollIndex = 0;
                }
                TagBean item = ValueUtils.getItem(tags, scrollIndex);
                adapter.bindTag(item);
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                scrollIndex++;

                handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, 1000);
            }
        }
    };

    private static final int MSG_SCROLL_NEXT = 1;

    public TagListController(Context context, ViewStub stub) {
        this.context = context;
        this.stub = stub;
    }

    public void setTagClickListener(TagAdapter.OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Tag taps go to onTagClick; clearing the list is reported as onDismiss.
     */
    public void setOnTagListener(final TagPanel.OnTagListener onTagListener) {
        // A null listener clears the forwarded listener instead of wrapping null.
        setTagClickListener(onTagListener == null ? null : new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(TagBean bean) {
                onTagListener.onTagClick(bean);
            }

            @Override
            public void onCleared() {
                onTagListener.onDismiss();
            }
        });
    }

    private void initRecyclerView() {
        spacingDecoration = new ItemSpacingDecoration();
        recyclerView.removeItemDecoration(spacingDecoration);
        recyclerView.addItemDecoration(spacingDecoration);
        // Lets the controller pause or resume the loop when the list is shown, hidden, attached or
        // detached.
        recyclerView.setOnVisibilityChange(this);
        recyclerView.setLayoutManager(new ScrollRecyclerView.ScrollLinearLayoutManger(context));
        adapter = new TagAdapter(context);
        recyclerView.setAdapter(adapter);
        // Reads the controller's listener field at click time, so later setTagClickListener calls
        // take effect without rebuilding the adapter.
        adapter.setListener(new TagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(TagBean bean) {
                if (TagListController.this.listener != null) {
                    TagListController.this.listener.onTagClick(bean);
                }
            }

            @Override
            public void onCleared() {
                if (TagListController.this.listener != null) {
                    TagListController.this.listener.onCleared();
                }
            }
        });
    }

    /**
     * Inflates only once. Until then recyclerView, adapter and contentView are null, so callers
     * must run this before touching them.
     */
    private void ensureInflated() {
        if (!ViewStubUtils.isInflated(stub)) {
            contentView = stub.inflate();
            recyclerView = (ScrollRecyclerView) contentView.findViewById(R.id.tag_list);
            initRecyclerView();
        }
    }

    public void showTags(String who, List<TagBean> tags) {
        this.tags = tags;
        handler.removeCallbacksAndMessages(null);
        // For an empty or null list the container is hidden. Before inflation contentView is null,
        // so nothing changes on screen.
        if (ValueUtils.isEmpty(tags)) {
            setContainerVisible(false);
            return;
        }
        ensureInflated();
        // With more than three tags, this already queues a step at 300 ms.
        setContainerVisible(true);
        recyclerView.scrollToPosition(0);
        if (!ValueUtils.isEmpty(tags)) {
            if (!TextUtils.equals(who, currentKey)) {
                currentKey = who;
            }
        }
        scrollIndex = 3;
        // More than three tags: only a copy of the first three goes to the adapter, and the rest
        // arrive one at a time through the handler.
        if (ValueUtils.size(tags) > 3) {
            List<TagBean> temp = new ArrayList<>();
            temp.addAll(tags.subList(0, 3));
            adapter.setItems(temp);
            autoScroll = true;
            handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, 1000);
        } else {
            adapter.setItems(tags);
        }
        // Through ScrollRecyclerView this also calls onVisibilityChanged, which clears the queued
        // steps. With more than three tags it queues a single step at 300 ms, so the first scroll
        // comes about 300 ms after showTags. With three or fewer it leaves autoScroll false.
        recyclerView.setVisibility(ValueUtils.isEmpty(tags) ? View.GONE : View.VISIBLE);
    }

    // 刷新标签
    public void refreshTags(List<TagBean> tags) {
        // Unlike showTags, this does not change visibility or restart the loop. Scrolling stays
        // stopped until startScroll, setContainerVisible or a visibility callback.
        this.tags = tags;
        // 停止自动滚动
        handler.removeCallbacksAndMessages(null);
        if (ValueUtils.isEmpty(tags)) {
            setContainerVisible(false);
            return;
        }
        ensureInflated();
        scrollIndex = 3;
        // Writes each bean's position in the full list into the caller's own TagBean objects.
        assignIndexes(tags);
        if (ValueUtils.size(tags) > 3) {
            List<TagBean> temp = new ArrayList<>();
            temp.addAll(tags.subList(0, 3));
            adapter.setItems(temp);
        } else {
            if (adapter != null) {
                adapter.setItems(tags);
            }
        }
        if (adapter != null) {
            // Jumps to the last adapter item rather than back to the top.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    private void assignIndexes(List<TagBean> tags) {
        if (ValueUtils.isEmpty(tags)) {
            return;
        }
        for (int i = 0; i < tags.size(); i++) {
            // Null entries are skipped but still take up a position, so later beans keep their
            // true positions.
            if (tags.get(i) != null) {
                tags.get(i).index = i;
            }
        }
    }

    public void startScroll() {
        // Does not clear pending messages first. If a step is already queued, the first one
        // handled clears the other.
        if (ValueUtils.size(tags) > 3) {
            autoScroll = true;
            // 自动滚动
            handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, 1000);
        }
    }

    public void stopScroll() {
        autoScroll = false;
        // 停止自动滚动
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any pending step is cancelled first, so hiding the container also stops the loop.
     */
    public void setContainerVisible(boolean visible) {
        handler.removeCallbacksAndMessages(null);
        // An empty list keeps the container hidden even when visible is requested.
        if (ValueUtils.isEmpty(tags) && visible) {
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
            return;
        }
        if (contentView != null) {
            contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (visible) {
            if (ValueUtils.size(tags) <= 3) {
                return;
            }
            autoScroll = true;
            // 滚动动画
            handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, 300);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Always stops first, then restarts only when the list became visible with more than three
        // tags.
        autoScroll = false;
        handler.removeCallbacksAndMessages(null);
        if (visible) {
            if (ValueUtils.size(tags) <= 3) {
                return;
            }
            autoScroll = true;
            handler.sendEmptyMessageDelayed(MSG_SCROLL_NEXT, 300);
        }
    }

    /**
     * Returns null before inflation or while the container is not visible. A non-positive size
     * falls back to the view's own size; for example, captureBitmap(0, 0) on a 300x120 view
     * captures 300x120.
     */
    public android.graphics.Bitmap captureBitmap(int w, int h) {
        if (contentView == null || contentView.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (w <= 0) {
            w = contentView.getWidth();
        }
        if (h <= 0) {
            h = contentView.getHeight();
        }
        return BitmapUtils.captureView(contentView, w, h);
    }

    /**
     * Adds 2.5 dp above and below each item, so neighbouring tags end up 5 dp apart. The
     * deprecated position-based getItemOffsets is overridden; RecyclerView's default four-argument
     * version calls it.
     */
    private class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing = DisplayUtils.dipToPxTruncated(2.5f);

        @Override
        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, spacing, 0, spacing);
        }
    }
}
