package com.talvetra.wowo.setting.simple;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.MergeAccountBean;

import java.util.List;

/**
 * View side of the page. SimpleAccountPresenter holds it only through a weak reference.
 */
public interface ISimpleAccountView extends MvpView {

  /**
   * 更新列表
   * @param accounts 合并的账户信息
   */
  void updateListView(List<MergeAccountBean> accounts);

  /**
   * 更新加载状态
   * @param loading 加载状态
   */
  void updateLoadingView(boolean loading);

  /**
   * 关闭页面
   */
  void closeActivity();
}
