/*
 * Declares view callbacks, extending MvpView, that show a user's info, gender and an avatar given
 * by path.
 */
package com.talvetra.wowo.setting.edit;

import com.talvetra.framework.base.MvpView;
import com.talvetra.framework.bean.WowoUserBean;

public interface IEditProfileView extends MvpView {
    void updateUserInfo(WowoUserBean userBean);
    void updateGender(String gender);
    void updateAvatar(String path);
}
