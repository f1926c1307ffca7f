package com.talvetra.wowo.setting.simple;

import com.talvetra.framework.base.WowoPresenter;

/**
 * Presenter for the simple account page. It drives an ISimpleAccountView.
 */
public interface ISimpleAccountPresenter extends WowoPresenter<ISimpleAccountView> {

  /**
   * 获取符合条件的合并账户
   */
  void getMergeAccount();

  /**
   * 更新账户选择状态
   * @param position 更新位置索引
   * @param isSelected 是否选中
   */
  void updateSelectCount(int position, boolean isSelected);

  /**
   * 合并账户，将选中的账户合并到当前
   */
  void mergeAccount();
}
