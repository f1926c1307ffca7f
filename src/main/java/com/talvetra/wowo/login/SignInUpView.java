/*
 * Lets a caller switch the sign-in/up screen to one of the steps named by the nested enum, either
 * alone or with a result object.
 */
package com.talvetra.wowo.login;

import com.talvetra.framework.base.MvpView;

public interface SignInUpView extends MvpView {
    enum Step {
        /**
         * 输入手机号
         */
        InputPhoneNum,
        /**
         * 输入验证码
         */
        InputVerifyCode,
        /**
         * When the activity receives this step, it hides the profile form and moves to the avatar
         * step.
         */
        checkNickName,
        /**
         * 上传用户头像
         */
        UploadUserPhoto,
        /**
         * 注册
         */
        SignUp,
        /**
         * 已经注册，登录
         */
        SignIn,
        /**
         * 未注册
         */
        UnSignUp
    }

    void showStep(Step step);

    void showStepWithData(Step step, Object data);
}
