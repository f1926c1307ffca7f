/*
 * Shows the user's "纸条" list, with an edit/done toggle in the toolbar. initViews shows the loading
 * state and sets up a vertical list with item spacing. getRecyclerView then creates a
 * TagManagePresenter, hands it the RecyclerView and starts loadTags. The presenter reports back
 * through showLoadResult, toolbar menu clicks switch its edit mode, and finish detaches it.
 */
package com.example.wowoprofilelib.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.example.wowoprofilelib.R;
import com.example.wowoprofilelib.SpaceItemDecoration;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.momo.android.view.PublicLoadLayout;
import com.talvetra.wwutil.DisplayUtils;

import unnamed.TagManagePresenter;
import unnamed.TagManageView;

public class TagControllerActivity extends BaseActivity implements TagManageView {

    private RecyclerView recyclerView;
    private PublicLoadLayout loadLayout;
    private TagManagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wowo_activity_tag_controller);
        initViews();
        getRecyclerView();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findCachedViewById(R.id.recycler_view);
        loadLayout = (PublicLoadLayout) findCachedViewById(R.id.public_load_layout);
        loadLayout.showLoading();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 3dp is converted to whole pixels. Rect(0, space, 0, space) gives each item that many
        // pixels on top and bottom and none at the sides.
        int space = DisplayUtils.dipToPxTruncated(3.0F);
        SpaceItemDecoration itemDecoration = new
                SpaceItemDecoration(new Rect(0, space, 0, space));
        recyclerView.addItemDecoration(itemDecoration);
    }

    private void getRecyclerView() {
        // Created only after initViews, because setupRecyclerView needs the bound RecyclerView.
        presenter = new TagManagePresenter(this, this);
        presenter.attachView(this);
        presenter.setupRecyclerView(recyclerView);
        presenter.loadTags();
    }

    @Override
    public void showLoadResult(boolean oversize, boolean gotZeroData) {
        // Content is shown first, then possibly covered. Oversize shows the network-error state;
        // otherwise zero data shows the empty "暂无纸条" state; if neither is set, the list stays
        // visible.
        loadLayout.showContent();
        if (oversize) {
            loadLayout.showNetworkError();
        } else if (gotZeroData) {
            loadLayout.showError(R.drawable.icon_data_error, "暂无纸条", "");
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle("纸条");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
        // 加载Toolbar上的item
        toolbarHelper.inflateMenu(R.menu.tag_menu, this);

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Before the presenter exists, the click falls back to the base handling.
        if (presenter == null) {
            return super.onMenuItemClick(item);
        }
        // The item title holds the toggle state. "编辑" means not editing, so a click switches it to
        // "完成" and turns edit mode on; any other title switches back and turns edit mode off.
        // Returning true consumes the click.
        if (item.getTitle().equals("编辑")) {
            item.setTitle("完成");
            presenter.setEditMode(true);
        } else {
            item.setTitle("编辑");
            presenter.setEditMode(false);
        }
        return true;
    }


    @Override
    public void finish() {
        // The presenter is detached here in finish rather than in onDestroy.
        if (presenter != null) {
            presenter.detachView();
        }
        super.finish();
    }
}
