/*
 * Combines the register-step and scan result listeners into one callback type that the presenter
 * forwards to.
 */
package com.talvetra.wowo.scansignup;

import com.dorviria.scan.listener.OnRegisterListener;
import com.dorviria.scan.listener.OnScanListener;

public interface ScanCallback extends OnRegisterListener, OnScanListener {

}
