/*
 * Callback contract that reports a phone number, submitted profile fields, an avatar file or an
 * error text.
 */
package com.talvetra.wowo.login;

import java.io.File;

public interface LoginCallback {
    void onPhoneNumber(String phoneNumber);

    void onUserInfoSubmitted(String nickName, String gender, String birthDay);

    void onAvatarFile(File file);

    void onError(String error);
}
