package com.talvetra.framework.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's fragments. The layout from getLayout (or getLayoutId) is inflated once and
 * kept as contentView; initViews runs on it, initData once the activity is created, and onLoad
 * (whose default calls loadData) the first time the fragment is visible with its view ready.
 */
public abstract class BaseFragment extends Fragment {

    protected View contentView;
    private boolean loaded = false;
    private Dialog dialog;

    /**
     * The layout to inflate; by default the one getLayoutId names.
     */
    protected int getLayout() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected abstract void initViews(View contentView);

    protected void initData() {
    }

    /**
     * Called once, the first time the fragment is visible after its view was created.
     */
    protected void onLoad() {
        loadData();
    }

    protected void loadData() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(getLayout(), container, false);
            initViews(contentView);
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!loaded && contentView != null && getActivity() != null) {
            doLazyLoad();
        }
    }

    void doLazyLoad() {
        loaded = true;
        onLoad();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public View getContentView() {
        return contentView;
    }

    public <T extends View> T findViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return (T) contentView.findViewById(id);
    }

    /**
     * @return true when the fragment handled the back press
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Replaces the current dialog; nothing is shown once the fragment has left its activity.
     */
    public void showDialog(Dialog dialog) {
        closeDialog();
        this.dialog = dialog;
        if (getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void closeDialog() {
        dismissDialog();
        dialog = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        closeDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        contentView = null;
        loaded = false;
    }
}
