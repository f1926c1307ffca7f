package com.talvetra.wowo.home.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.wowo.R;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;

import unnamed.Route;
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
    private ScanActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wowo_home);
        viewPager = findViewById(R.id.home_view_pager);
        tabBar = findViewById(R.id.main_table_layout);
        viewPager.setAdapter(new SessionScanPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(PAGE_SCAN);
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

        presenter = new ScanActivityPresenter(this, this);
        presenter.attachView(this);
        if (presenter.checkLocationPermission(this)) {
            presenter.setLocationEnabled(true);
        }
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
            presenter.setLocationEnabled(granted && presenter.checkLocationPermission(this));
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
