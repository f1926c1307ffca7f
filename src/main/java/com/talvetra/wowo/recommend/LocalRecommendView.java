/*
 * A horizontal RecyclerView that acts as the view of a ContactFriendPresenter. init, run from
 * every constructor, sets its size and spacing, creates the presenter, attaches it and calls
 * refresh. After that, window attach and detach re-attach and resume, or detach and pause, the
 * presenter. setLoading shows the view at full size or collapses it to zero. Only the constructor
 * that takes a PresenterHost sets host; the XML constructors leave it null when the presenter is
 * created.
 */
package com.talvetra.wowo.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.talvetra.framework.base.PresenterHost;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.ContactFriendPresenter;
import unnamed.RecyclerHost;

public class LocalRecommendView extends RecyclerView implements RecyclerHost {
    private ContactFriendPresenter presenter;
    private RecommendSpacingDecoration decoration;
    private PresenterHost host;
    /**
     * Whether the view shows a title above the list; ClusterAdapter shows its own and turns it off.
     */
    private boolean showTitle = true;

    public LocalRecommendView(Context context, PresenterHost host) {
        super(context);
        this.host = host;
        init();
    }

    public LocalRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LocalRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // The initial width is the screen width minus 30dp, with a height of 245dp. For example, a
        // 1080px screen at density 3 gives 1080 - 90 = 990px by 735px.
        setLayoutParams(new RecyclerView.LayoutParams(DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(30), DisplayUtils.dipToPxTruncated(245)));
        decoration = new RecommendSpacingDecoration(DisplayUtils.dipToPxTruncated(10));
        removeItemDecoration(decoration);
        addItemDecoration(decoration);
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        presenter = new ContactFriendPresenter(host, getContext());
        presenter.attachView(this);
        // The presenter is attached and refreshed during construction, before the view is in a
        // window. onAttachedToWindow attaches it again.
        presenter.refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        if (presenter != null) {
            // Re-attaching here undoes the detach in onDetachedFromWindow, so the presenter comes
            // back when the view is shown again, for example when it is recycled or re-added.
            presenter.attachView(this);
            presenter.onResume();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void setLoading(boolean show) {
        setVisibility(show ? VISIBLE : GONE);
        // This cast assumes the layout params are still RecyclerView.LayoutParams, the type set in
        // init.
        RecyclerView.LayoutParams params = (LayoutParams) getLayoutParams();
        // When shown, the width is the screen width minus 20dp, which is 10dp wider than in init.
        // When hidden, width and height are 0, so the view takes no space even if its visibility
        // changes elsewhere.
        params.width = show ? DisplayUtils.getScreenWidth() - DisplayUtils.dipToPxTruncated(20) : 0;
        params.height = show ? DisplayUtils.dipToPxTruncated(245) : 0;
        setLayoutParams(params);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (presenter != null) {
            presenter.detachView();
            presenter.onPause();
        }
        super.onDetachedFromWindow();
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this;
    }

    private class RecommendSpacingDecoration  extends RecyclerView.ItemDecoration {
        private int spacing;

        RecommendSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Each item gets 20dp above it and the spacing to its right, 10dp as created in init.
            outRect.set(0, DisplayUtils.dipToPxTruncated(20), spacing, 0);
        }
    }
}
