/*
 * Shows a matched person's photos and lets the user switch to another candidate user for the same
 * face. initViews finds the list in the fragment's view, but the "more" button and user list come
 * from the activity's layout, and it shows a loading state. initData builds
 * RecommendMatchPresenter, binds the list and asks for the cluster from the "clusterId" argument.
 * The presenter then calls showCluster with the faces and cluster. showCluster stores the cluster,
 * which decides whether the "more" button appears. Choosing a user from the list passes that
 * user's wowoId back to the presenter.
 */
package com.talvetra.wowo.recommend.match;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.base.NoDoubleClickListener;
import com.talvetra.framework.bean.ClusterBean;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.framework.view.MoreUserListView;
import com.talvetra.momo.android.view.PublicLoadLayout;
import com.talvetra.wowo.recommend.R;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceNode;

/**
 * matched person's photos fragment.
 *
 * UI-Adapter-Presenter-View
 */

public class MatchPersonFragment extends BaseFragment implements MatchView {
    private RecyclerView recyclerView;
    private PresenterHost host;
    private RecommendMatchPresenter presenter;
    private PublicLoadLayout loadLayout;
    private MoreUserListView moreUserList;
    private MatchSpacingDecoration decoration;
    private ImageView moreButton;
    private ClusterBean cluster;

    @Override
    protected int getLayout() {
        return R.layout.fragment_match_person;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        loadLayout = (PublicLoadLayout) view.findViewById(R.id.public_load_layout);
        // These two views belong to the activity layout, so the hosting activity must contain
        // R.id.show_more and R.id.more, or the later calls on them fail.
        moreButton = (ImageView) getActivity().findViewById(R.id.show_more);
        moreUserList = (MoreUserListView) getActivity().findViewById(R.id.more);

        host = (PresenterHost) getActivity();
        // The loading state stays until showCluster switches it to content or empty.
        loadLayout.showLoading();

        decoration = new MatchSpacingDecoration(DisplayUtils.dipToPxTruncated(2.0F));
        recyclerView.removeItemDecoration(decoration);
        recyclerView.addItemDecoration(decoration);
    }


    @Override
    protected void initData() {
        presenter = new RecommendMatchPresenter(host, getContext());
        presenter.attachView(this);
        presenter.bindRecyclerView(recyclerView);
        if (getArguments() != null) {
            // A missing "clusterId" becomes -1 and is still passed to the presenter. Without
            // arguments, no cluster is requested and the loading state remains.
            int clusterId = getArguments().getInt("clusterId", -1);
            presenter.onPositionChanged(clusterId);
        }

        bindMoreButton();
    }

    private void bindMoreButton() {
        moreButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //未识别出的人脸，无更多列表
                if (isEmptyCluster()) {
                    return;
                }
                showMoreUsers();
            }
        });
    }

    private boolean isEmptyCluster() {
        // Returns true when any link down to user.base is missing, when userType is 2, or when
        // backUp is null or empty. In each of these cases no user list is offered.
        return cluster == null || cluster.currentUser == null
                || cluster.currentUser.user == null
                    || cluster.currentUser.user.base == null
                        || cluster.currentUser.user.base.userType == 2
                            || ValueUtils.isEmpty(cluster.backUp);
    }

    private void showMoreUsers() {
        // The current user comes first, followed by every backup candidate, so a cluster with two
        // backups lists three users.
        List<UserBean> users = new ArrayList<>();
        users.add(cluster.currentUser);
        users.addAll(cluster.backUp);
        moreUserList.showUserList(users);
        // The click listener is replaced each time the list is shown, so it always reads the
        // latest presenter.
        moreUserList.setOnItemClickListener(new MoreUserListView.OnUserItemClickListener() {
            @Override
            public void onUserItemClick(UserBean userBean) {
                // The list is hidden before the presenter is told, so a reload starts with the
                // list already closed.
                moreUserList.setVisibility(View.GONE);
                if (presenter != null) {
                    presenter.onUserSelected(userBean.getUserInfo().base.wowoId);
                }
            }
        });
    }

    @Override
    public void showCluster(List<FaceNode> faces, ClusterBean cluster) {
        // The field must be set before isEmptyCluster runs below, because that check reads this
        // field rather than the parameter.
        this.cluster = cluster;
        loadLayout.showContent();
        recyclerView.setVisibility(View.VISIBLE);
        moreButton.setVisibility(isEmptyCluster() ? View.GONE : View.VISIBLE);

        // The content state is shown first and then replaced by the empty state when the face list
        // is null or empty.
        if (ValueUtils.isEmpty(faces)) {
            loadLayout.showEmpty();
        }
    }


    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.onDestroyView();
        }
        super.onDestroyView();
    }

    private class MatchSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        MatchSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Position 0 is the header and gets no offset. Photos are shifted by one. Offsets follow
            // the photo's column in the three-column grid; the last column has zero right offset.
            if (itemPosition == 0) {
                outRect.set(0, 0, 0, 0);
            } else {
                // Removing the header shift gives the photo's index among the photos. For example,
                // itemPosition 4 becomes 3, and 3 % 3 == 0 puts it in the first column with no
                // left offset.
                int position = itemPosition -1;
                if (position % 3 == 0) {
                    outRect.set(0, spacing, spacing, spacing);
                } else  if (position % 3 == 1) {
                    outRect.set(spacing, spacing, spacing, spacing);
                } else {
                    outRect.set(spacing, spacing, 0, spacing);
                }
            }
        }
    }
}
