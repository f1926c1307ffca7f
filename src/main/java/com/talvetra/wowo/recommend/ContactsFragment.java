/*
 * Shows matched phone contacts in a RecyclerView. It switches between a loading or error layout,
 * the list, and a permission panel that is inflated on first use. A ContactMatchPresenter, held
 * through the LocalAlbumView type, is attached in initViews and detached in onDestroyView, and it
 * drives the screen through the ContactView callbacks showContacts, setRefreshing, hideLoading and
 * showToast. Each onResume asks it to refresh. Permission results and clicks on the permission
 * button go back to the presenter, so the fragment only renders state.
 */
package com.talvetra.wowo.recommend;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.BaseFragment;
import com.talvetra.framework.utils.permission.PermissionRationaleDialog;
import com.talvetra.momo.android.view.PublicLoadLayout;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.ValueUtils;
import com.talvetra.wwutil.ViewStubUtils;
import com.lanrerix.basedataobjectbox.DBContact;

import java.util.List;

import unnamed.ContactAdapter;
import unnamed.ContactMatchPresenter;
import unnamed.LocalAlbumView;
import unnamed.ContactView;

public class ContactsFragment extends BaseFragment implements ContactView, View.OnClickListener {
    private ContactAdapter adapter;
    private LocalAlbumView presenter;
    private ViewStub permissionStub;
    private RecyclerView recyclerView;
    /**
     * Covers the screen while loading or on error. showLoading makes it visible and hideLoading2
     * hides it; together they decide whether it or the list is seen.
     */
    private PublicLoadLayout loadLayout;

    @Nullable
    @Override
    public Activity getActivity2() {
        return super.getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initViews(View parentView) {
        presenter = new ContactMatchPresenter();
        presenter.attachView(this);

        adapter = new ContactAdapter();
        adapter.setListener(presenter.getAdapterListener());

        permissionStub = (ViewStub) DisplayUtils.findViewById(parentView, R.id.stub_permission);

        recyclerView = (RecyclerView) DisplayUtils.findViewById(parentView, R.id.rlv_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The 90dp left inset makes each divider start 90dp from the row's left edge and run to
        // its right edge, leaving the start of each row without a line.
        recyclerView.addItemDecoration(new DividerDecoration(new Rect(DisplayUtils.dipToPxTruncated(90f), 0, 0, 0)));
        recyclerView.setAdapter(adapter);

        loadLayout = (PublicLoadLayout) DisplayUtils.findViewById(parentView, R.id.loading_view);
        loadLayout.setLoadListener(new PublicLoadLayout.LoadListener() {
            // Retry is left empty, so only reload reacts to this layout's actions.
            @Override
            public void onRetry() {
            }

            @Override
            public void onReload() {
                // Reload puts the spinner back up before calling the presenter's hideLoading, so
                // the user sees loading until the presenter answers through one of the view
                // callbacks.
                showLoading();
                if (presenter != null) {
                    presenter.hideLoading();
                }
            }
        }, false);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            // Without permission the spinner is shown first. With permission, refresh runs and
            // whatever is on screen stays until new results arrive.
            if (!presenter.isPermissionGranted()) {
                showLoading();
            }
            presenter.onRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in initViews, so each created view is attached once and detached
        // once.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO analytics agent before the click is handled.
        VdsAgent.onClick(this, v);
        // In this class, only the permission button is given this listener, in setRefreshing's
        // inflate branch.
        if (v.getId() == R.id.btn_permission) {
            if (presenter != null) {
                presenter.showLoading();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // ContactsActivity forwards its permission results here, and they are passed on to the
        // presenter to act on the grant or denial.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (presenter != null) {
            presenter.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void showContacts(List<DBContact> contacts) {
        // A null or empty list hides the list and leaves the loading layout as it was. A non-empty
        // list hides the loading layout and replaces the adapter's whole contents.
        if (ValueUtils.isEmpty(contacts)) {
            recyclerView.setVisibility(View.GONE);
        } else {
            hideLoading2();
            recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceAll(contacts);
        }
    }

    @Override
    public void setRefreshing(boolean show) {
        // true shows the permission panel in place of the loading layout, and false goes back to
        // the loading state.
        if (show) {
            hideLoading2();
            // When isInflated(permissionStub) is true, the tagged view is reused. Otherwise the
            // stub is inflated, and only that branch attaches the button's click listener.
            if (ViewStubUtils.isInflated(permissionStub)) {
                View view = ViewStubUtils.getTaggedView(permissionStub, R.id.ll_permission_layout);
                view.setVisibility(View.VISIBLE);
            } else {
                View permissionView = ViewStubUtils.inflateViewStub(permissionStub, R.id.ll_permission_layout);
                DisplayUtils.findViewById(permissionView, R.id.btn_permission).setOnClickListener(this);
            }
        } else {
            showLoading();
            // The panel is hidden only in the isInflated branch. In the other branch it stays
            // as it is.
            if (ViewStubUtils.isInflated(permissionStub)) {
                View view = ViewStubUtils.getTaggedView(permissionStub, R.id.ll_permission_layout);
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideLoading() {
        // The dialog's button dismisses through the host activity only while that activity exists
        // and is not finishing. The casts assume the host is a BaseActivity, as ContactsActivity
        // is.
        PermissionRationaleDialog dialog = new PermissionRationaleDialog(getActivity(), "你需要授权通讯录访问联系人。\n\n请在设置-应用-wowo-权限中开启访问联系人权限。", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((BaseActivity) getActivity()).dismissDialog();
                }
            }
        }, null);
        ((BaseActivity)getActivity()).showDialog(dialog);
    }

    @Override
    public void showToast(String title, String reason) {
        // An error is shown only while the list is hidden, so a failure after contacts are
        // displayed leaves them on screen.
        if (recyclerView.getVisibility() == View.GONE) {
            loadLayout.setVisibility(View.VISIBLE);
            loadLayout.showError(R.drawable.icon_data_error, title, reason);
        }
    }

    public void showLoading() {
        loadLayout.setVisibility(View.VISIBLE);
        loadLayout.showLoading();
    }

    public void hideLoading2() {
        loadLayout.showContent();
        loadLayout.setVisibility(View.GONE);
    }
}
