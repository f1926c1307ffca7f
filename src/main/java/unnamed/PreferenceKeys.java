/*
 * Collects the string keys used for stored settings, grouped in nested interfaces by area: user
 * login and session data, camera choices, the filter position and IM message and notify levels.
 * Interface fields are implicitly public static final, so each key is a compile-time constant that
 * callers share by name.
 */
package unnamed;

public interface PreferenceKeys
{
    String KEY_SHOW_SPLASH = "show_splash";
    String KEY_HAS_INIT_LOCAL_ALBUM = "has_init_local_album";

    // user相关
    interface UserKeys
    {
        String KEY_USER_MESSAGE        =      "userMessage";
        String KEY_USER_WOWO_ID        =      "userConfigWowoId";
        String KEY_USER_SESSION_ID     =      "userConfigSessionId";
        String KEY_USER_LOGIN          =      "userConfiglogin";
        String KEY_USER_LAST_PHONE_NUM =      "userConfigLastInputPhoneNum";
    }

    // 相机设置相关
    interface CameraKeys
    {
        // 相机前后置
        String KEY_MOMENT_FRONT_CAMERA = "moment_using_front_camera";

        // 分辨率
        String KEY_RESOLUTION = "key_resolution";
    }

    // 滤镜设置相关
    interface MomentFilterKeys
    {
        // 滤镜position
        String KEY_MOMENT_FILTER_POS = "moment_filter_pos";
    }

    interface MessageLevelKeys {
        String KEY_IM_MESSAGE_LEVEL = "im.message.lv";
        String KEY_IM_NOTIFY_LEVEL = "im.notify.lv";
    }
}
