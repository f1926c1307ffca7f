/*
 * View for ScanActivityPresenter; reports only whether the user is logged in.
 */
package unnamed;

import com.talvetra.framework.base.MvpView;

public interface ScanStateView extends MvpView {
    boolean isUserLogin();
}
