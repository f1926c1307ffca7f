package com.talvetra.wowo.setting;

import com.talvetra.framework.base.BaseStepFragment;
import com.talvetra.framework.base.MvpView;

/**
 * @name: 设置view
 */
public interface ISettingView extends MvpView {

    /**
     * Shows the next settings step (a sub screen) after the current one.
     */
    void switchToNext(Class<? extends BaseStepFragment> fragmentClass);
}
