/*
 * Shows the chat session list through SessionListPresenter and adds a top gap above the first row.
 * Data registration follows both the visibility hint and the resume and pause calls, and each uses
 * its own flag so that repeated calls are ignored. The pendingRefresh flag set through the view
 * contract makes the next resume perform a forced refresh instead of a plain load.
 */
package com.lanrerix.wowochat.sessionlist;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.IActivityLifecycle;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.wwutil.DisplayUtils;
import com.lanrerix.wowochat.R;

import unnamed.ChatViewContract;
import unnamed.OnRefreshListener;
import unnamed.RefreshLayout;
import unnamed.Route;
import unnamed.SessionListPresenter;
import unnamed.LogUtils;

@Route(path = "/chat/sessionlist")
public class SessionListFragment extends BaseFragment implements ChatViewContract {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SessionListPresenter presenter;
    private PresenterHost host;
    private RefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_session_list;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.session_list);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void initData() {
        // The host activity must implement PresenterHost, and also IActivityLifecycle for the
        // presenter cast in initList.
        host = (PresenterHost) getActivity();

        initList();
    }


    private TopSpaceDecoration decoration;

    private void initList() {
        decoration = new TopSpaceDecoration();
        // The view is attached before registerData, so anything the presenter pushes during
        // registration has a view to go to.
        presenter = new SessionListPresenter((IActivityLifecycle) host);
        presenter.attachView(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        presenter.registerData();
        // Removing the decoration before adding it keeps the top gap from stacking if the list is
        // set up more than once.
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout r) {
                presenter.refreshCurrentStoryList(true);
            }
        });
    }

    private boolean resumed = false;
    private boolean visibleToUser = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logDebug("ChatisVisibleToUser==" + visibleToUser + "==" + isVisibleToUser
        );
        // Ignores repeated hints with the same value. A real change clears any pending refresh and
        // registers or unregisters data.
        if (visibleToUser == isVisibleToUser) return;
        pendingRefresh = false;
        visibleToUser = isVisibleToUser;

        // The hint can arrive before initData has created the presenter; in that case only the
        // flag is stored.
        if (presenter == null) {
            return;
        }
        if (isVisibleToUser) {
            presenter.registerData();
        } else {
            presenter.unregisterData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The resumed flag keeps repeated onResume calls from registering data twice.
        if (resumed) return;
        resumed = true;
        if (presenter != null) {
            presenter.registerData();
            // A refresh requested while the fragment was away is consumed here as a forced
            // refresh; otherwise the list is just loaded.
            if (isPendingRefresh()) {
                setPendingRefresh(false);
                presenter.refreshCurrentStoryList(true);
            } else {
                presenter.loadStoryList();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!resumed) return;
        // Pausing drops any pending refresh, so a request made before this pause is not run on the
        // next resume.
        pendingRefresh = false;
        resumed = false;
        if (presenter != null) {
            presenter.unregisterData();
        }
    }


    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    private boolean pendingRefresh = false;

    @Override
    public void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    @Override
    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    private class TopSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Only the first row gets a top offset of 10 dp, converted to pixels; every other row
            // gets zero offsets.
            if (itemPosition == 0) {
                outRect.set(0, DisplayUtils.dpToPx(10), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

}
