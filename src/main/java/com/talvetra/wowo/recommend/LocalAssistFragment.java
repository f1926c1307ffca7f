/*
 * Shows a vertical RecyclerView with 3dp spacing and lets LocalAssistPresenter fill it. initViews
 * builds the views, and onLoad creates the presenter, attaches it and tells it to load. The
 * presenter reaches the list through getRecyclerView and is detached in onDestroy before the
 * fragment is torn down.
 */
package com.talvetra.wowo.recommend;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.wowo.recommend.bridge.ILocalAssistView;
import com.talvetra.wowo.recommend.presenter.LocalAssistPresenter;
import com.talvetra.wwutil.UIUtils;

public class LocalAssistFragment extends BaseFragment implements ILocalAssistView {

    private RecyclerView recyclerView;

    private LocalAssistPresenter presenter;

    private SpaceItemDecoration spaceItemDecoration;

    @Override
    protected int getLayout() {
        return R.layout.fragment_local_assist;
    }

    @Override
    protected void initViews(View mContentView) {
        recyclerView = (RecyclerView) UIUtils.findView(mContentView, R.id.recycler);
        spaceItemDecoration = new SpaceItemDecoration(UIUtils.dipToPx(3));
        recyclerView.removeItemDecoration(spaceItemDecoration);
        recyclerView.addItemDecoration(spaceItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onLoad() {
        // The host activity must implement IActivityLifecycle, or this cast throws
        // ClassCastException.
        presenter = new LocalAssistPresenter((IActivityLifecycle) getActivity(),getContext());
        presenter.attachView(this);
        presenter.loadData();
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroy() {
        if (presenter != null)
            presenter.detachView();
        super.onDestroy();
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Deprecated
        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // RecyclerView's default getItemOffsets calls this older overload, so every item gets
            // the same padding on all four sides. Adjacent items therefore end up 2 × 3dp = 6dp
            // apart.
            outRect.set(space, space, space, space);
        }
    }
}
