/*
 * Callbacks the presenter uses to control the similar-account screen: loading bar, the account
 * list and closing.
 */
package com.talvetra.wowo.setting.simple;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.MergeAccountBean;

import java.util.List;

public interface SimpleAccountView extends MvpView {
    void showLoading(boolean isShow);

    void showAccounts(List<MergeAccountBean> accounts);

    void close();
}
