package com.talvetra.wowo.wowoplayerlib;

/**
 * Told by the texture view when it starts and ends detaching from its window.
 */
public interface LayoutCallback {
    void onDetachStart();

    void onDetachEnd();
}
