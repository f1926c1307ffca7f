package com.talvetra.wowo.ar;

/**
 * Told by the AR controller when the scan result's operation bar has to give way to the AR
 * controls (hideOperating) and when it may come back (showOperating).
 */
public interface ArCallback {
    void showOperating();

    void hideOperating();
}
