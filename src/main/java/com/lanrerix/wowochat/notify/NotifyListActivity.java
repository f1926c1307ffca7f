/*
 * Hosts the notification list screen. onCreate looks up the list and loading views, builds a
 * NotifyListPresenter that attaches its adapter to the list, and shows the loading state. The
 * presenter's database subscription is started in onResume and cancelled in onPause. While it
 * runs, the presenter calls back into hideEmptyView or scrollToPosition to replace the loading
 * layout with either the list or an empty state.
 */
package com.lanrerix.wowochat.notify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.android.view.PublicLoadLayout;
import com.lanrerix.wowochat.R;

import unnamed.ChatListView2;
import com.talvetra.framework.view.multitype.MultiTypeAdapter;
import unnamed.Route;

@Route(path = "/chat/notifylist")
public class NotifyListActivity extends BaseActivity implements ChatListView2 {
    private RecyclerView recyclerView;
    private NotifyListPresenter presenter;
    private MultiTypeAdapter pagingHelper;
    private PublicLoadLayout loadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        onPlaybackEnd();
        // Views must be looked up before the presenter is built, because the presenter's
        // constructor sets its adapter on recyclerView right away.
        showProgress();

        getSurfaceHolder();

        // Keeps the loading spinner visible until the first query result arrives and the presenter
        // either hides it or switches it to the empty state.
        showEmptyView();
    }

    private void onPlaybackEnd() {

    }

    private void showProgress() {
        //初始化控件
        recyclerView = findCachedViewById(R.id.notify_list);
        loadingView = findCachedViewById(R.id.loading_view);
    }

    /**
     * 做presenter
     */
    private void getSurfaceHolder() {
        //初始化数据
        presenter = new NotifyListPresenter(this, recyclerView);
    }


    @Override
    protected void onResume() {
        if (presenter != null) {
            presenter.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle("通知");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
    }

    /**
     * Every toolbar menu item goes to the presenter's onRefresh. It returns false when no
     * presenter exists, so the event is not reported as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (presenter != null) {
            presenter.onRefresh();
            return true;
        } else {
            return false;
        }

    }

    protected int getLayoutId() {
        return R.layout.activity_notify_list;
    }


    @Override
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void showEmptyView() {
        loadingView.setVisibility(PublicLoadLayout.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void hideEmptyView() {
        loadingView.setVisibility(PublicLoadLayout.GONE);
    }

    /**
     * The presenter calls this when the query returns no notifications. The position argument is
     * ignored: the loading layout is made visible and switched to its empty state.
     */
    @Override
    public void scrollToPosition(int position) {
        loadingView.setVisibility(PublicLoadLayout.VISIBLE);
        loadingView.showEmpty();
    }
}
