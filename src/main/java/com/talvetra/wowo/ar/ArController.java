package com.talvetra.wowo.ar;

/**
 * What the scan result view needs of the AR controls: their state, a reset, and whether AR may
 * start.
 */
public interface ArController {
    int STATE_IDLE = 0;
    int STATE_ACTIVE = 1;

    void addCallback(ArCallback callback);

    int getArState();

    void resetAr();

    void setArEnabled(boolean enabled);
}
