package unnamed;

import com.talvetra.wowo.scansignup.ScanCallback;

/**
 * Hands the scanner its result callback, and turns scanning on or off in plain or register
 * (sign-up) mode.
 */
public interface ScanSignUpListener {
    void setScanCallback(ScanCallback callback);
    void setScanState(boolean enabled, boolean registerMode);
}
