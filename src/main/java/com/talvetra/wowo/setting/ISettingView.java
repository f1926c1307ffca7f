package com.talvetra.wowo.setting;

import com.talvetra.framework.base.MvpView;

/**
 * @name: 设置view
 */
public interface ISettingView extends MvpView {
}
