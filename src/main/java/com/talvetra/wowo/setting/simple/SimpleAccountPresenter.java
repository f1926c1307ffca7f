package com.talvetra.wowo.setting.simple;

import com.talvetra.framework.base.Presenter;

public interface SimpleAccountPresenter extends Presenter<SimpleAccountView> {
    void loadAccounts();

    /**
     * Rows at or past the loaded list size are ignored.
     */
    void setSelected(int position, boolean isSelect);

    void mergeSelected();
}
