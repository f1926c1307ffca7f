/*
 * View callbacks that report each result or failure together with the step it belongs to.
 */
package com.talvetra.wowo.login;

import com.talvetra.framework.base.MvpView;

public interface ISignInUpView extends MvpView {

    enum CurrentMode {
        InputPhoneNum, InputVerifyCode, checkNickName, UploadUserPhoto, SignUp, SignIn
    }

    /**
     * Depending on the step, response is a String, a UserBean or a Boolean.
     */
    void onSuccess(CurrentMode currentMode, Object response);

    void onError(CurrentMode currentMode);

}
