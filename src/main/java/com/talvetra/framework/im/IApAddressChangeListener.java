/*
 * Callback that receives the new ap host and port when that address changes.
 */
package com.talvetra.framework.im;

public interface IApAddressChangeListener {
    void onApAddressChanged(String ap_host, int ap_port);
}
