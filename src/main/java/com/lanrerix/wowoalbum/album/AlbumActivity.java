/*
 * Hosts the album screen as a single fragment and closes when that fragment reports a tap outside
 * its content. The boolean extra album.from.scan switches the screen into a see-through mode. In
 * that mode the status bar is transparent with content laid out under it, the background is
 * transparent, there is no status bar tint and there is no exit animation on finish. onCreate sets
 * up the window, then finds or creates the fragment, attaches it and installs the tap callback, in
 * that order.
 */
package com.lanrerix.wowoalbum.album;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wwutil.WindowUtils;
import com.lanrerix.wowoalbum.R;
import com.lanrerix.wowoalbum.album.view.AlbumFragment;

import unnamed.OutsideTapListener;
import unnamed.Route;

@Route(path = "/album/album")
public class AlbumActivity extends BaseActivity {

    private AlbumFragment fragment;

    private View contentView;
    private boolean fromScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because the window flags below and isStatusBarTintEnabled depend on it. A null
        // intent counts as not from scan.
        fromScan = getIntent() != null && getIntent().getBooleanExtra("album.from.scan", false);
        setContentView(R.layout.activity_album_layout);
        if (fromScan) {
            // A transparent status bar plus the layout-fullscreen and layout-stable flags lets the
            // content draw underneath the status bar.
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        WindowUtils.applyStyle(this);
        // Must run before setupViews and setupCallbacks, which both dereference fragment.
        initFragment(getIntent());
        setupViews(getIntent());
        setupCallbacks();
    }

    private void initFragment(Intent intent) {
        // A fragment restored with the saved state is reused rather than added a second time.
        fragment = (AlbumFragment) getSupportFragmentManager().findFragmentByTag("album");
        if (fragment == null) {
            // The intent's whole extras Bundle, including album.from.scan, is handed to
            // AlbumFragment.newInstance.
            fragment = AlbumFragment.newInstance(intent.getExtras());
        }
    }

    private void setupViews(Intent intent) {
        contentView = findView(R.id.content_view);
        fromScan = intent.getBooleanExtra("album.from.scan", false);
        contentView.setBackgroundResource(fromScan ? R.color.wowo_color_transparent : R.color.wowo_color_ffffffff);
        if (!fragment.isAdded()) {
            // Uses the same tag that initFragment searches for, so changing one requires changing
            // the other.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, "album").commit();
        }
    }

    private void setupCallbacks() {
        fragment.setOutsideTapListener(() -> finish());
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        if (fromScan) {
            // Called after super.finish, zero animation resources make the activity close without
            // a transition in scan mode.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return !fromScan;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private <T extends View> T findView(int id) {
        return findViewById(id);
    }


}
