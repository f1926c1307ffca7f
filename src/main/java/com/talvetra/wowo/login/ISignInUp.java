/*
 * Contract for the phone steps: requesting and checking a verify code, signing in, and uploading
 * an avatar.
 */
package com.talvetra.wowo.login;

import java.io.File;

public interface ISignInUp {
    void requestVerifyCode(String countryCode, String phoneNum,String personId);

    void requestCheckVerifyCode(String verifyCode);

    void requestSignIn(String verifyCode);

    void uploadAvatar(File file);

}
