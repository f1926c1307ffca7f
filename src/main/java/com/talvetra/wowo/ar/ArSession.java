package com.talvetra.wowo.ar;

/**
 * The AR session of the home camera as the scan page drives it: operation mode on and off, the
 * page's resume state, a loading overlay while models load, and the outcome effects.
 */
public interface ArSession extends ArController {
    void setActive(boolean active);

    void setResumed(boolean resumed);

    void stop();

    void resetOperation();

    void showLoadingOverlay();

    void hideLoadingOverlay();

    void showSuccessEffect();

    void showFailureEffect();

    void clearMessage();
}
