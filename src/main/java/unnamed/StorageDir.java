package unnamed;

/**
 * Each value is a path relative to the storage root, and toString returns it. getTypeDir replaces
 * "%s" with the signed-in user's wowoId, so those folders differ per user.
 */
public enum StorageDir
{
    /**
     * ensureRootPath appends this value to form the root itself. getTypeDir(lanrerix) therefore
     * resolves to root/lanrerix inside that root.
     */
    lanrerix("lanrerix"),
    lanrerix_avatar("avatar"),
    lanrerix_cache("cache"),
    lanrerix_wowo("wowo"),
    lanrerix_emotes("emotes"),
    lanrerix_story("story"),
    lanrerix_event("event"),
    lanrerix_log2("log2"),
    lanrerix_profileGif("profileGif"),
    lanrerix_profileVideo("profileVideo"),

    lanrerix_temp("temp"),
    lanrerix_users("users"),
    lanrerix_weibo("weibo"),
    lanrerix_bubbles("bubbles"),
    lanrerix_ad_app("ad"),
    lanrerix_stickers("stickers"),
    lanrerix_recorder("recorder"),
    lanrerix_music("music"),
    lanrerix_star("star"),

    /**
     * For nested paths like these, getTypeDir creates the missing parent folders with mkdirs.
     */
    lanrerix_avatar_large("avatar/large"),
    lanrerix_avatar_thumb("avatar/thumb"),
    lanrerix_avatar_thumb96("avatar/thumb_96"),
    lanrerix_avatar_thumb250("avatar/thumb_250"),

    lanrerix_event_thumb("event/thumb"),

    lanrerix_weibo_thumb("weibo/thumb"),

    lanrerix_users_current("users/%s"),
    lanrerix_users_current_audio2("users/%s/audio2"),
    lanrerix_users_current_cache("users/%s/cache"),
    lanrerix_users_current_large("users/%s/large"),
    lanrerix_users_current_log2("users/%s/log2"),
    lanrerix_users_current_map("users/%s/map"),
    lanrerix_users_current_thumb("users/%s/thumb"),

    lanrerix_users_current_video("users/%s/video"),

    lanrerix_users_current_video_temp("users/%s/video/temp"),

    lanrerix_users_current_video_cover("users/%s/cover"),

    lanrerix_users_current_apk_download("users/%s/apkdownload"),

    // 视频编辑草稿箱
    lanrerix_users_current_videodraft("users/%s/videodraft"),

    // 小视频
    lanrerix_users_current_feedVideo("users/%s/feedvideo"),

    lanrerix_users_current_momentvideo("users/%s/momentvideo"),

    lanrerix_users_current_photo("users/%s/photo"),

    lanrerix_users_current_edit_image("users/%s/edit_image"),

    lanrerix_users_sign_up_image("users/%s/sign_up_image"),

    lanrerix_users_current_downloaded_story("users/%s/story");

    
    private final String value;
    
    StorageDir(String v)
    {
        value = v;
    }

    /**
     * 返回该存储类型对应的相对路径
     */
    @Override
    public String toString()
    {
        return value;
    }
}
