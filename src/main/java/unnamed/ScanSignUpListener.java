package unnamed;

import com.talvetra.wowo.scansignup.ScanCallback;

/**
 * Reports the sign-up result and changes to loading and checked state.
 */
public interface ScanSignUpListener {
    void onSignUpResult(ScanCallback callback);
    void onStateChanged(boolean isLoading, boolean isChecked);
}
