/*
 * Callbacks the presenter uses to refresh a screen after loads, edits, avatar and gender changes.
 */
package com.talvetra.wowo.setting.edit;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.WowoUserBean;

public interface EditProfileView extends MvpView {
    void showUserInfo(WowoUserBean bean);
    void showAvatar(String path);
    void showChangedValue(boolean isNickName, String chengValue);
    void showGender(String gender);

}
