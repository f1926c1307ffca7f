package com.talvetra.wwutil;

/**
 * 全局化的配置性内容
 */
public interface Configs {
    /**
     * 注册密码最小长度
     */
    public int REGISTER_PASSWORD_MIN_LENGTH = 6;
    /**
     * 密码最小长度
     */
    public int PASSWORD_MIN_LENGTH = 8;
    /**
     * 密码最大长度
     */
    public int PASSWORD_MAX_LENGTH = 16;

    /**
     * 群聊搜索输入框字数控制
     */
    public int GROUPSEARCH_LENGTH = 20;

    /**
     * 保存Session的KEY
     */
    public static final String KEY_PUBLIC_SESSION = "key_session";


    /**
     * 保存userid的KEY
     */
    public static final String KEY_PUBLIC_USERID = "key_userid";
    /**
     * 保持IMEI到PublicPreference中的键
     */
    public static final String PUBLIC_PREFERENCE_KEY_IMEI = "imei_cache";
    /**
     * 保持server_uid到PublicPreference中的键
     */
    public static final String PUBLIC_PREFERENCE_KEY_UID = "server_uid_cache";
}
