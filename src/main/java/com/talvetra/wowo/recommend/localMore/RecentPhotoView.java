package com.talvetra.wowo.recommend.localMore;

import com.talvetra.framework.base.MvpView;

/**
 * need action(renderView...etc) by presenter call
 */

public interface RecentPhotoView extends MvpView {
    /**
     * Retry action for the recent photo screen, driven by the presenter.
     */
    void onRetry();
}
