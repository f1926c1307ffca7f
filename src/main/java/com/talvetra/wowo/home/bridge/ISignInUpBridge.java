/*
 * Starts a scan with two flags and accepts the ISignInUp listener for register and scan results.
 */
package com.talvetra.wowo.home.bridge;

public interface ISignInUpBridge {

    void startScan(boolean checked,boolean intoHome);

    void setSignInUpListener(ISignInUp signInUpListener);
}
