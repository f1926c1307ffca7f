/*
 * Full-screen, keep-screen-on screen for scan sign-in and sign-up. onCreate finds the views,
 * builds the presenter and page, and passes the phone number and origin flag from the intent to
 * the page. The camera starts only when permission has been granted and the activity is resumed,
 * in either order, coordinated through three shared flags. Pausing stops the camera and clears the
 * started flag so the next resume opens it again, and finish releases the presenter.
 */
package com.talvetra.wowo.scansignup;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.framework.utils.permission.BasicPermissionActivity;
import com.talvetra.wowo.R;

import unnamed.Route;

@Route(path = "/app/scanSignInUp")
public class WowoScanSignInUpActivity extends BasicPermissionActivity implements
    ScanSignupView
{
    private ScanSignupPresenter scanSignupPresenter;
    private ScanSignupPage scanSignupPage;
    private SurfaceView surfaceView;
    private View rootView;
    /**
     * Set when permissions are granted and never cleared, so every later onResume tries to start
     * the camera.
     */
    private boolean pendingStart = false;
    /**
     * True only between onResume and onPause.
     */
    private boolean resumed2 = false;
    /**
     * Prevents opening the camera twice. onPause resets it.
     */
    private boolean cameraStarted = false;
    private String phoneNum;
    private boolean fromSignUp;  // 从登记流程拉起的为true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window w = getWindow();
        // Window flags are set before super.onCreate and the content view.
        w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        w.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wowo_layout_sign_in_up);
        // Must run before showEmptyView, because the presenter takes surfaceView and the page
        // takes rootView.
        getRecyclerView();
        showEmptyView();
    }

    @Override
    protected boolean isBaseFeatureEnabled() {
        return false;
    }

    @Override
    public void showTip(int type, String text) {

    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // A reused instance applies the new intent's phone number and origin flag to the existing
        // page.
        handleIntent(intent);
    }

    private void getRecyclerView() {
        surfaceView = (SurfaceView) findViewById(R.id.surface);
        rootView = findViewById(R.id.root_view);
    }

    private void showEmptyView() {

        scanSignupPresenter = new ScanSignupPresenter(this, this, surfaceView);
        scanSignupPresenter.attachView(this);

        scanSignupPage = new ScanSignupPage((PresenterHost) this.getActivity(), this.rootView,
            scanSignupPresenter);
        // The page receives the presenter's scan results.
        scanSignupPresenter.setScanCallback(scanSignupPage);
        handleIntent(getIntent());
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            this.phoneNum = intent.getStringExtra("phoneNum");
            // A missing fromSignUp is read as false. A missing phoneNum passes null to the page.
            this.fromSignUp = intent.getBooleanExtra("fromSignUp", false);
            scanSignupPage.setPhoneNumber(phoneNum, fromSignUp);
        }

    }

    @Override
    public void onPermissionsGranted() {
        pendingStart = true;
        if (!cameraStarted) {
            hideEmptyView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed2 = true;
        if (pendingStart) {
            hideEmptyView();
        }
    }

    private void hideEmptyView() {
        if (scanSignupPresenter == null) {
            return;
        }

        // If permission arrives before onResume, the call returns here, and onResume later starts
        // the camera because pendingStart is set.
        if (!resumed2 || cameraStarted) {
            return;
        }

        // cameraStarted becomes true only if openCamera succeeds, so a failed open is retried on
        // the next resume or permission grant.
        scanSignupPresenter.pauseCamera();
        if (scanSignupPresenter.openCamera()) {
            cameraStarted = true;
            scanSignupPresenter.startCamera();
        }
    }

    @Override
    protected void onPause() {
        resumed2 = false;
        cameraStarted = false;
        if (scanSignupPresenter != null) {
            scanSignupPresenter.stopCamera();
        }
        super.onPause();
    }

    @Override
    public void finish() {
        // Releases presenter resources and detaches the view before the activity finishes.
        if (scanSignupPresenter != null) {
            scanSignupPresenter.releaseResources();
            scanSignupPresenter.detachView();
        }
        super.finish();
    }
}
