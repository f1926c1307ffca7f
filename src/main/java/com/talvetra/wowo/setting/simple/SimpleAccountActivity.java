/*
 * Hosts the similar-account screen. onCreate builds the list with an AccountAdapter, then creates
 * the presenter, which starts loading. Row toggles go to presenter.setSelected, and the toolbar's
 * merge item calls presenter.mergeSelected. The activity implements SimpleAccountView, so the
 * presenter can hide the loading bar, hand over the list, or finish the screen. On destroy the
 * presenter is detached.
 */
package com.talvetra.wowo.setting.simple;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.bean.MergeAccountBean;
import com.talvetra.wowo.R;
import com.talvetra.wwutil.DisplayUtils;

import java.util.List;

import unnamed.Route;

@Route(path = "/app/SimpleAccount")
public class SimpleAccountActivity extends BaseActivity implements SimpleAccountView {

    private SimpleAccountPresenter presenter;

    private ProgressBar loadingBar;
    private AccountAdapter adapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_account);
        initViews();
        // Must run after initViews, because the presenter's callbacks use adapter and loadingBar.
        getRecyclerView();
    }

    private void initViews() {
        loadingBar = DisplayUtils.findViewById(this, R.id.loading_bar);
        RecyclerView recyclerView = DisplayUtils.findViewById(this, R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountAdapter();
        adapter.setOnItemSelectListener(new AccountAdapter.OnSelectListener() {
            @Override public void onSelectChanged(int position, boolean isSelect) {
                // The listener is registered in initViews, before getRecyclerView creates the
                // presenter, hence the null check.
                if (presenter != null) {
                    presenter.setSelected(position, isSelect);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void getRecyclerView() {
        // Creating the presenter attaches this activity as its view, and loadAccounts then sends
        // the list request.
        presenter = new SimpleAccountPresenterImpl(this);
        presenter.loadAccounts();
    }

    @Override protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setSubtitle("相似账户");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
        // Adds a menu item with id 0 whose click starts a merge of the selected rows.
        toolbarHelper.addMenuItem(0, "合并", -1, new MenuItem.OnMenuItemClickListener() {
            @Override @Instrumented public boolean onMenuItemClick(MenuItem item) {
                VdsAgent.onMenuItemClick(this, item);
                if (presenter != null) {
                    presenter.mergeSelected();
                }
                VdsAgent.handleClickResult(new Boolean(false));
                return false;
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Clears the presenter's weak view reference, so later network callbacks find no view
            // and skip their UI work.
            presenter.detachView();
        }
    }

    @Override public void showLoading(boolean isShow) {
        if (isShow) {
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            loadingBar.setVisibility(View.GONE);
        }
    }

    @Override public void showAccounts(List<MergeAccountBean> accounts) {
        adapter.setItems(accounts);
        // The loading bar is hidden once the list has been handed to the adapter.
        showLoading(false);
    }

    @Override public void close() {
        finish();
    }
}
