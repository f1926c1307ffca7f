/*
 * Shows or hides the mask trigger-tip text on the presenter's request.
 */
package com.talvetra.wowo.scansignup;

import com.talvetra.framework.base.MvpView;

public interface ScanSignupView extends MvpView {
    void showTip(int visibility, String content);
}
