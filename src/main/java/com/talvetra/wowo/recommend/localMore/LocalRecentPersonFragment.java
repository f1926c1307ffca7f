/*
 * Lays out recent photos in a two-column grid with equal spacing around each cell, and hands the
 * list to RecentPhotoPresenter for loading and clicks. initViews prepares the RecyclerView and
 * reads the host activity. initData then builds the presenter from those and binds the list.
 * onDestroyView lets the presenter release its resources before the view goes away.
 */
package com.talvetra.wowo.recommend.localMore;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.momo.android.view.PublicLoadLayout;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.DisplayUtils;

/**
 * show recent photos of you fragment.
 */

public class LocalRecentPersonFragment extends BaseFragment implements RecentPhotoView {
    private RecyclerView recyclerView;
    private PresenterHost host;
    private RecentPhotoPresenter presenter;
    private PublicLoadLayout loadLayout;
    private RecentSpacingDecoration decoration;

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rlv_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        loadLayout = (PublicLoadLayout) view.findViewById(R.id.load_layout);
        // The hosting activity must implement PresenterHost, or this cast throws
        // ClassCastException.
        host = (PresenterHost) getActivity();

        // Each cell gets 3dp on every side, so neighbouring cells end up 6dp apart and 3dp from
        // the list's edges.
        decoration = new RecentSpacingDecoration(DisplayUtils.dipToPxTruncated(3.0F));
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_local_recent_person;
    }

    @Override
    protected void initData() {
        // This relies on host and recyclerView having been set in initViews; if either is still
        // null, the presenter is built or bound against nothing.
        presenter = new RecentPhotoPresenter(host, getContext());
        presenter.attachView(this);
        presenter.bindRecyclerView(recyclerView);
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            // The presenter is released before super tears down the view, while the RecyclerView
            // it bound still exists.
            presenter.onDestroyView();
        }
        super.onDestroyView();
    }


    /**
     * Applies the same spacing to every side of every cell, so a cell's position has no effect on
     * its offsets.
     */
    private class RecentSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        RecentSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            //grid item
            outRect.set(spacing, spacing, spacing, spacing);
        }
    }
}
