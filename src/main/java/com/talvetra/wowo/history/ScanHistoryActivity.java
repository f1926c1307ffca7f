/*
 * Screen that lists scan history. It inflates the layout, gives the list a vertical
 * LinearLayoutManager, and hands the RecyclerView to ScanHistoryPresenter, which builds the
 * adapter and loads the data. The presenter is attached in initEvent and detached in finish.
 * Toolbar menu clicks are forwarded to presenter.menuClick. The presenter reaches the
 * MoreUserListView through getView.
 */
package com.talvetra.wowo.history;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.view.MoreUserListView;
import com.talvetra.wowo.R;
import com.talvetra.wowo.history.bridge.IScanHistoryView;

public class ScanHistoryActivity extends BaseActivity implements IScanHistoryView {

    private RecyclerView recyclerView;
    private MoreUserListView moreUserListView;
    private ScanHistoryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        // initView must run first, because initEvent uses the recyclerView it looks up.
        initView();
        initEvent();
    }

    private void initView() {
        recyclerView = findViewById(R.id.history_list);
        moreUserListView = findViewById(R.id.more);
    }

    private void initEvent() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        presenter = new ScanHistoryPresenter(this, this);
        presenter.attachView(this);
        presenter.initAdapter(recyclerView);
        presenter.loadData();
    }

    @Override
    protected boolean isSetBackground() {
        return true;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle(R.string.scan_history);
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
        toolbarHelper.inflateMenu(R.menu.history_menu, this);
    }

    /**
     * Left empty, so the empty flag passed in is ignored.
     */
    @Override
    public void setData(boolean isEmpty) {

    }

    @Override
    public MoreUserListView getView() {
        return moreUserListView;
    }

    @Override
    public void finish() {
        // The null check covers finish being called before initEvent has created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
        super.finish();
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        if (presenter != null) {
            presenter.menuClick();
        }
        // Reports the result to the VdsAgent instrumentation; returning true marks the click as
        // handled.
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }
}
