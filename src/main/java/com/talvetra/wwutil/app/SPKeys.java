/*
 * Constant string keys for stored settings, grouped by feature into nested interfaces for user
 * account, IM, recording and filter values.
 */
package com.talvetra.wwutil.app;

public interface  SPKeys {
    String HAS_SHOW_SPLASH = "show_splash";
    String HAS_INIT_LOCAL_ALBUM = "has_init_local_album";
    /**
     * Interface fields are implicitly public static final, so each key is a compile-time constant
     * read as SPKeys.UserConfig.NAME.
     */
    interface UserConfig{
        String USER_CONFIG_LAST_INPUT_PHONE_NUM = "userConfigLastInputPhoneNum";
        String USER_CONFIG_WOWO_ID = "userConfigWowoId";
        String USER_CONFIG_SESSION_ID = "userConfigSessionId";
        String USER_CONFIG_LOGIN = "userConfiglogin";
        String USER_MESSAGE = "userMessage";
    }

    interface IM{
        String MESSAGE_LV = "im.message.lv";
        String NOTIFY_LV = "im.notify.lv";
    }


    interface RecordConfig {
        String KEY_RESOLUTION = "key_resolution";
        String KEY_USING_FRONT_CAMERA = "moment_using_front_camera";
    }

    interface FilterConfig {
        String KEY_FILTER_POS = "moment_filter_pos";
    }
}
