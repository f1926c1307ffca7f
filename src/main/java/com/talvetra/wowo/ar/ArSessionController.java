package com.talvetra.wowo.ar;

import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.PresenterHost;
import com.talvetra.wowo.R;
import com.talvetra.wowo.view.scan.TipsView;

import java.util.ArrayList;
import java.util.List;

import unnamed.MaskScanView;
import unnamed.ScanPanelListener;

/**
 * AR session of the home camera. Operation mode (photo / record with masks) makes it active: the
 * scan result's operation bar then hides, and it comes back when the session is reset or
 * stopped. Model loading shows a blocking overlay; outcomes show on the page's tip. While active,
 * its record button sits in the page's record layout: a tap takes a photo, a long press records.
 */
public class ArSessionController implements ArSession {

    private final BaseActivity activity;
    private final MaskScanView scanView;
    private final List<ArCallback> callbacks = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean resumed;
    private boolean arEnabled = true;
    private ProgressDialog loadingDialog;
    private RecordButton recordButton;

    public ArSessionController(PresenterHost host, BaseActivity activity, MaskScanView scanView) {
        this.activity = activity;
        this.scanView = scanView;
        ViewGroup recordLayout = activity.findViewById(R.id.wowo_record_layout);
        if (recordLayout != null && scanView instanceof ScanPanelListener) {
            recordButton = new RecordButton(activity);
            recordButton.setBackgroundResource(R.drawable.ic_couple_start);
            recordButton.setVisibility(View.GONE);
            recordButton.setCaptureLisenter(new PanelCapture((ScanPanelListener) scanView));
            int size = (int) (64 * activity.getResources().getDisplayMetrics().density);
            recordLayout.addView(recordButton, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        }
    }

    @Override
    public void addCallback(ArCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public int getArState() {
        return state;
    }

    @Override
    public void setActive(boolean active) {
        // AR starts only while enabled; leaving it is always allowed.
        if (active && !arEnabled) {
            return;
        }
        state = active ? STATE_ACTIVE : STATE_IDLE;
        if (recordButton != null) {
            recordButton.setVisibility(active ? View.VISIBLE : View.GONE);
        }
        for (ArCallback callback : callbacks) {
            if (active) {
                callback.hideOperating();
            } else {
                callback.showOperating();
            }
        }
    }

    @Override
    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public boolean isResumed() {
        return resumed;
    }

    @Override
    public void setArEnabled(boolean enabled) {
        this.arEnabled = enabled;
    }

    @Override
    public void resetAr() {
        setActive(false);
    }

    @Override
    public void resetOperation() {
        hideLoadingOverlay();
        setActive(false);
    }

    @Override
    public void stop() {
        hideLoadingOverlay();
        setActive(false);
        resumed = false;
    }

    @Override
    public void showLoadingOverlay() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage(activity.getString(R.string.scan_load_model));
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            activity.showDialog(loadingDialog);
        }
    }

    @Override
    public void hideLoadingOverlay() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            activity.dismissDialog();
        }
    }

    @Override
    public void showSuccessEffect() {
        showTip(activity.getString(R.string.scan_ar_success), true);
    }

    @Override
    public void showFailureEffect() {
        showTip(activity.getString(R.string.scan_ar_failure), false);
    }

    @Override
    public void clearMessage() {
        showTip(null, false);
    }

    private void showTip(String message, boolean success) {
        TipsView tipsView = activity.findViewById(R.id.trigger_tip);
        if (tipsView != null) {
            tipsView.showTip(message, success);
        }
    }

    /** The record button's outcomes, handed to the scan panel. */
    private class PanelCapture implements CaptureListener {
        private final ScanPanelListener panel;

        PanelCapture(ScanPanelListener panel) {
            this.panel = panel;
        }

        @Override
        public void takePicture() {
            panel.onTakePhoto();
        }

        @Override
        public void onRecordStart(long duration) {
            panel.onRecordStart();
            recordButton.startProgress();
        }

        @Override
        public void onRecordError() {
            panel.onRecordStop(false);
        }

        @Override
        public void onRecordEnd(long time) {
            panel.onRecordEnd();
        }

        @Override
        public void onProgress(long time) {
        }

        @Override
        public void onRecordProgress(long time) {
        }

        @Override
        public void onRecordTooShort(long time) {
        }

        @Override
        public void onRecordFinish(long time) {
        }
    }
}
