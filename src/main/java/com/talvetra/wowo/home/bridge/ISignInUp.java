/*
 * Merges the register and scan listener callbacks into one type that has no members of its own.
 */
package com.talvetra.wowo.home.bridge;

import com.dorviria.scan.listener.OnRegisterListener;
import com.dorviria.scan.listener.OnScanListener;

public interface ISignInUp extends OnRegisterListener,OnScanListener{
}
