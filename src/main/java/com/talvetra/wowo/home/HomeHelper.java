package com.talvetra.wowo.home;

import android.text.TextUtils;
import android.view.View;

import com.talvetra.wowo.ar.ArController;

/**
 * Keeps the bottom of the home camera in step with the scan result: the record panel gives way to
 * an open user list, and the operation bar shows while a recognised face is selected.
 */
public class HomeHelper {

    private View recordLayout;

    /**
     * Shows or hides the record panel. While AR is active the panel holds the record button in
     * use, so it stays shown.
     */
    public void setPanelVisible(boolean visible, View recordLayout, int arState) {
        this.recordLayout = recordLayout;
        if (recordLayout == null) {
            return;
        }
        boolean show = visible || arState == ArController.STATE_ACTIVE;
        recordLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The operation bar shows for a selected face (a non-empty scan id) and hides otherwise.
     */
    public void updateOperating(View operatingView, String scanId) {
        if (operatingView == null) {
            return;
        }
        operatingView.setVisibility(TextUtils.isEmpty(scanId) ? View.GONE : View.VISIBLE);
    }

    public void destroy() {
        recordLayout = null;
    }
}
