package com.talvetra.wowo.home.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.talvetra.framework.AppKeys;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.ScanFragment;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import unnamed.MergeMineDialog;
import unnamed.Route;
import unnamed.Router;
import unnamed.ScanActivityPresenter;
import unnamed.ScanStateView;
import unnamed.SessionScanPagerAdapter;

/**
 * 首页: page 0 the conversations (/chat/sessionlist), page 1 the camera scan, with the tab bar
 * below. ScanActivityPresenter runs the start-up tasks and sends an expired session back to
 * sign-in.
 */
@Route(path = "/app/main")
public class WowoHomeActivity extends BaseActivity implements ScanStateView {

    private static final int PAGE_SESSIONS = 0;
    private static final int PAGE_SCAN = 1;

    private ViewPager viewPager;
    private View tabBar;
    private SessionScanPagerAdapter adapter;
    private ScanActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wowo_home);
        viewPager = findViewById(R.id.home_view_pager);
        tabBar = findViewById(R.id.main_table_layout);
        adapter = new SessionScanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(PAGE_SCAN);
        showTable(getIntent());
        findViewById(R.id.home_tab_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(PAGE_SESSIONS);
            }
        });
        findViewById(R.id.home_tab_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(PAGE_SCAN);
            }
        });

        findViewById(R.id.user_message_entrance).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.getInstance().build("/WowoProfileLib/mineProfile")
                        .withString("user.info.wowo.id", ObjectBoxUtils.getWowoId())
                        .withBoolean("user.info.wowo.is_self", true)
                        .navigation();
            }
        });

        presenter = new ScanActivityPresenter(this, this);
        presenter.attachView(this);
        // A sign-up has just finished (its presenter raised the flag): "is this you?" over the
        // temporary accounts with my face, or the sign-up guide when there are none.
        if (ObjectBoxUtils.needShowSignFinishDialog()) {
            new MergeMineDialog(this).refresh();
        }
        // After the pager's first layout: the scan page's presenter then listens for the
        // UpdateEvent of the start-up tasks.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (presenter.checkLocationPermission(WowoHomeActivity.this)) {
                    presenter.runStartupTasks(true);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTable(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The previews started with gotoTableCode answer with the page to show.
        if (requestCode == AppKeys.GotoKeys.gotoTableCode && resultCode == RESULT_OK && data != null) {
            showTable(data);
        }
    }

    /**
     * goto.table: 0 the conversations, 1 the scan page, 2 the assistant (opened over the
     * conversations, as their assistant row opens it).
     */
    private void showTable(Intent intent) {
        int table = intent.getIntExtra(AppKeys.GotoKeys.gotoTable, -1);
        if (table == AppKeys.GotoKeys.gotoTypeTwo) {
            Router.getInstance().build("/recommend/assist").navigation(this);
            table = PAGE_SESSIONS;
        }
        if (table == PAGE_SESSIONS || table == PAGE_SCAN) {
            viewPager.setCurrentItem(table);
        }
    }

    /**
     * On the scan page every touch also goes to its gesture detector (pinch zoom, swipes, taps).
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment scan = adapter.getCachedFragment(PAGE_SCAN);
        if (viewPager.getCurrentItem() == PAGE_SCAN && scan instanceof ScanFragment) {
            ((ScanFragment) scan).handleGesture(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * On the scan page back goes to ScanFragment first; it returns false once it closed something.
     */
    @Override
    public void onBackPressed() {
        Fragment scan = adapter.getCachedFragment(PAGE_SCAN);
        if (viewPager.getCurrentItem() == PAGE_SCAN && scan instanceof ScanFragment
                && !((ScanFragment) scan).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ScanActivityPresenter.LOCATION_PERMISSION_REQUEST) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Once granted, checkLocationPermission starts the location.
            presenter.runStartupTasks(granted && presenter.checkLocationPermission(this));
        }
    }

    @Override
    public boolean isUserLogin() {
        return ObjectBoxUtils.isUserLogin();
    }

    public void setTabBarVisible(boolean visible) {
        tabBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * After a sign-in from the camera: back to the scan page.
     */
    public void setSignUpOrScan() {
        viewPager.setCurrentItem(PAGE_SCAN);
    }

    /**
     * Switches the scan page's camera, as its switch button does.
     */
    public void changeCamera() {
        View switchCamera = findViewById(R.id.switch_camera);
        if (switchCamera != null) {
            switchCamera.performClick();
        }
    }
}
