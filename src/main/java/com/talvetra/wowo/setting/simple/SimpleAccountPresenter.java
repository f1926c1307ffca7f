/*
 * Presenter contract for the similar-account screen: load the list, record each row's selection,
 * and merge.
 */
package com.talvetra.wowo.setting.simple;

import com.talvetra.framework.base.WowoPresenter;

public interface SimpleAccountPresenter extends WowoPresenter<SimpleAccountView> {
    void loadAccounts();

    void setSelected(int position, boolean isSelect);

    void mergeSelected();
}
