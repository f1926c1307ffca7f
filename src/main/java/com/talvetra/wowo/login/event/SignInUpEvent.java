/*
 * Carries one sign-in or sign-up step to the presenter; currentType picks the step and decides
 * which of the other fields are read.
 */
package com.talvetra.wowo.login.event;

import com.talvetra.framework.event.BaseEvent;

import java.io.File;

public class SignInUpEvent extends BaseEvent {
    public static final int TYPE_SEND_PHONE_NUM = 0;
    public static final int TYPE_SEND_SIGN_IN_CODE = 1;
    public static final int TYPE_SEND_SIGN_UP_CODE = 2;
    public static final int TYPE_SEND_USER_MESSAGE = 3;
    public static final int TYPE_SEND_USER_AVATOR = 4;
    public static final int TYPE_SEND_SIGN_UP = 5;

    /**
     * Holds one of the TYPE_ constants. TYPE_SEND_USER_AVATOR reads file and feature, while
     * TYPE_SEND_SIGN_UP reads no fields.
     */
    public int currentType;

    public String phoneNum;
    public String countryCode;

    public String verifyCode;

    public String feature;
    public String gender;
    public String userName;

    public File file;
}
