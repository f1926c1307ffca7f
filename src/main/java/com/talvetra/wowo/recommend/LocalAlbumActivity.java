/*
 * Hosts LocalAlbumFragment in R.id.frame and passes intent extras to it as arguments. On a fresh
 * start it may show a one-time splash dialog. A preference flag records that the splash was shown,
 * and launches with extra "from" equal to 0 skip it. FaceManager is unpaused both on create and on
 * resume. The toolbar menu opens a fixed article page through the "/app/webview" route.
 */
package com.talvetra.wowo.recommend;

import android.os.Bundle;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.BaseActivity;

import unnamed.FaceManager;
import unnamed.PreferenceHelper;
import unnamed.Route;
import unnamed.Router;

@Route(path = "/recommend/localAlbum")
public class LocalAlbumActivity extends BaseActivity {
    private static final String SPLASH_KEY = "show_local_album_splash";
    private LocalAlbumFragment albumFragment;
    private LocalAlbumSplashDialog splashDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Face processing is unpaused before super.onCreate, and again in onResume, so it runs
        // whenever this screen is created or returns to the foreground.
        FaceManager.getInstance().setPaused(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_recent);

        // On recreation the fragment manager restores the fragment itself. The albumFragment field
        // then stays null and the splash check is skipped.
        if (savedInstanceState == null) {
            addAlbumFragment();
        }
    }

    private void addAlbumFragment() {
        albumFragment = new LocalAlbumFragment();
        if (getIntent() != null) {
            albumFragment.setArguments(getIntent().getExtras());
        }
        getSupportFragmentManager().beginTransaction().add(R.id.frame, albumFragment, "local_alnum").commit();
        // Runs the one-time splash check, only after the fragment is added on a fresh start.
        getRecyclerView();
    }

    @Override
    protected void onResume() {
        FaceManager.getInstance().setPaused(false);
        super.onResume();
    }

    private void getRecyclerView() {
        boolean isFrom = false;
        if (getIntent() != null) {
            // A missing "from" extra defaults to -1, which counts as not from home, so the splash
            // can still appear.
            isFrom = getIntent().getIntExtra("from", -1) == 0;
        }
        if (!isFrom && !PreferenceHelper.getDefaultBoolean(SPLASH_KEY, false)) {
            // The flag is written before the dialog is shown. Whether the user taps the button or
            // the dialog goes away some other way, the splash never appears again. For example, on
            // first open from elsewhere: the flag is false, it is set to true, and the dialog
            // shows; on the next open the flag is true and nothing shows.
            PreferenceHelper.putDefaultBoolean(SPLASH_KEY, true);
            splashDialog = new LocalAlbumSplashDialog(this);
            splashDialog.setListener(new LocalAlbumSplashDialog.onSureClickListener() {
                @Override
                public void ckick() {
                    splashDialog.dismiss();
                }
            });
            showDialog(splashDialog);
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        toolbarHelper.setTitle("本地相册");
        toolbarHelper.setNavigationIcon(R.drawable.toolbar_back);
        toolbarHelper.setBarBackground(0xfff9f9f9);
        toolbarHelper.inflateMenu(R.menu.local_album_menu, this);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        // Opens the article in the web view route for any menu item, since the item is not
        // checked.
        Router.getInstance().build("/app/webview").withString("webview.url", "https://m.app.example/s/official_article/index.html?_bid=1094&id=5ae17b3e15791").start();
        // Reports the handled result to the GrowingIO agent. Returning true marks the click as
        // consumed.
        VdsAgent.handleClickResult(new Boolean(true));
        return true;
    }
}
