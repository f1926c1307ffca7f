/*
 * Screen that shows the friend list. It finds the RecyclerView, gives it a vertical layout manager
 * and the divider spacing, then creates a FriendListPresenter, which installs the adapter and
 * starts loading. The list must be set up before the presenter attaches its adapter to it, so
 * initRecyclerView runs first.
 */
package com.lanrerix.wowochat.friend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.talvetra.framework.base.BaseActivity;
import com.lanrerix.wowochat.R;

import unnamed.ChatPageView2;
import unnamed.Route;

/**
 * 好友列表页
 */
@Route(path = "/chat/friendlist")
public class FriendListActivity extends BaseActivity implements ChatPageView2 {

    private FriendListPresenter presenter;

    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);
        initRecyclerView();
        getRecyclerView();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle("好友");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    private void initRecyclerView() {
        recyclerView = findCachedViewById(R.id.friend_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new FriendDividerDecoration());
    }

    private void getRecyclerView() {
        // The activity is both the presenter host and its context; that context is later used for
        // dialogs, navigation and hiding the keyboard, which casts it to Activity.
        presenter = new FriendListPresenter(this, this);
        presenter.attachView(this);
        presenter.onListAttached(recyclerView);
        // onRefresh starts the first server request for the friend list.
        presenter.onRefresh();
    }


}
