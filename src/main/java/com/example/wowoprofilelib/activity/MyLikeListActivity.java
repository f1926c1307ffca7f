/*
 * Lists the users who liked the current user, with a tap to open each one's profile and an
 * add-friend action per row. onCreate creates a MyLikePresenter, attaches this view and sets a
 * MyLikeListAdapter on the LoadMoreRecyclerView, then registers the load-more and cell listeners.
 * The presenter answers through showLikeList, which replaces the shown data, and through
 * markAsFriend, which updates one row after a friend request. likeList holds the list last shown,
 * and markAsFriend edits it in place.
 */
package com.example.wowoprofilelib.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.example.wowoprofilelib.R;
import com.example.wowoprofilelib.adapter.MyLikeListAdapter;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.bean.WowoUserBean;
import com.talvetra.framework.bean.mylike.MyLikeListBean;
import com.talvetra.framework.view.recyclerview.LoadMoreRecyclerView;
import com.talvetra.wwutil.ValueUtils;

import java.util.List;

import unnamed.MyLikePresenter;
import unnamed.MyLikeView;
import unnamed.Route;
import unnamed.Router;

/**
 * 谁赞了我
 */
@Route(value = "/WowoProfileLib/MyLikeList")
public class MyLikeListActivity extends BaseActivity
        implements MyLikeView {
    private LoadMoreRecyclerView likeListView;
    private MyLikeListAdapter adapter;
    private MyLikePresenter presenter;
    private List<WowoUserBean> likeList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_like_list);
        presenter = new MyLikePresenter(this);
        presenter.attachView(this);
        initViews();
        getRecyclerView();
    }

    // 初始化View
    private void initViews() {
        likeListView = (LoadMoreRecyclerView) findCachedViewById(R.id.my_like_list);
        adapter = new MyLikeListAdapter(this);
        likeListView.setAdapter(adapter);
    }

    private void getRecyclerView() {
        // Reaching the end of the list calls presenter.onRefresh, so loading more goes through the
        // same presenter call as a refresh.
        likeListView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 上拉加载更多
                if (presenter != null) {
                    presenter.onRefresh();
                }
            }
        });

        adapter.setOnCellClickListener(new MyLikeListAdapter.OnCellClickListener() {
            @Override
            public void onClick(WowoUserBean user, int position) {
                // Rows with no user, no base part or an empty wowoId do nothing. Other rows open
                // the profile route with that id and the rotate animation.
                if (user != null && user.base != null && !TextUtils.isEmpty(user.base.wowoId)) {
                    //跳转到个人主页
                    Router.getInstance().build("/WowoProfileLib/profile")
                            .withString("user.info.wowo.id", user.base.wowoId)
                            .withAnimation(R.anim.activity_arote, R.anim.activity_arote)
                            .navigate(MyLikeListActivity.this);
                }
            }

            @Override
            public void onAddFriend(WowoUserBean user, int position) {
                if (presenter == null) {
                    return;
                }
                // The position is passed along so the presenter can report back through
                // markAsFriend for that same row.
                presenter.sendFriendRequest(user, position);
            }
        });
    }

    // 设置ToolBar
    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle("谁赞了我");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);

    }

    // 展示点赞列表
    @Override
    public void showLikeList(@NonNull MyLikeListBean response) {
        // An empty or missing list returns early, so rows already shown stay instead of being
        // cleared.
        if (ValueUtils.isEmpty(response.likeList)) {
            return;
        }

        // The response list replaces the previous one rather than being appended to it. The
        // adapter is set on the view again and then notified.
        likeList = response.likeList;
        adapter.setData(likeList);
        likeListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void markAsFriend(WowoUserBean user, int position) {
        // Ignored when the user or its ext part is null or the position is negative.
        if (user == null || user.ext == null || position < 0) {
            return;
        }

        // Sets isMyFriend to 2 on the row's user, writes that user back into likeList at the
        // position, and refreshes the whole adapter.
        user.ext.isMyFriend = 2;
        likeList.set(position, user);
        adapter.setData(likeList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base onDestroy has run.
        presenter.detachView();
    }
}
