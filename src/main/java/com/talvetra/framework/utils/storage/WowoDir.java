/*
 * Lists the folders the app keeps under its home folder on external storage, each constant holding
 * a path relative to that home. FileUtil.getDir reads the path through toString, replaces a "%s"
 * placeholder with a per-user value, and creates the folder, including any nested segments.
 */
package com.talvetra.framework.utils.storage;

public enum WowoDir {

    /**
     * This address also names the home folder itself, so getDir(lanrerix) resolves to
     * ".../lanrerix/lanrerix".
     */
    lanrerix("lanrerix"),
    lanrerix_avatar("avatar"),
    lanrerix_cache("cache"),
    lanrerix_camera("Wowo"),
    lanrerix_emotes("emotes"),
    lanrerix_event("event"),
    lanrerix_log2("log2"),
    lanrerix_profileGif("profileGif"),
    lanrerix_profileVideo("profileVideo"),
    lanrerix_temp("temp"),
    lanrerix_users("users"),
    lanrerix_weibo("weibo"),
    lanrerix_bubbles("bubbles"),
    lanrerix_ad_app("ad"),

    lanrerix_avatar_large("avatar/large"),
    lanrerix_avatar_thumb("avatar/thumb"),
    lanrerix_avatar_thumb96("avatar/thumb_96"),//高清头像
    lanrerix_avatar_thumb250("avatar/thumb_250"),
    lanrerix_event_thumb("event/thumb"),
    lanrerix_weibo_thumb("weibo/thumb"),

    /**
     * Addresses containing "%s" become a separate folder for each user once FileUtil fills in the
     * placeholder.
     */
    lanrerix_users_current("users/%s"),
    lanrerix_users_current_audio2("users/%s/audio2"),
    lanrerix_users_current_cache("users/%s/cache"),
    lanrerix_users_current_large("users/%s/large"),
    lanrerix_users_current_log2("users/%s/log2"),
    lanrerix_users_current_map("users/%s/map"),
    lanrerix_users_current_thumb("users/%s/thumb"),
    lanrerix_users_current_video("users/%s/video"),
    lanrerix_users_current_video_temp("users/%s/video/temp"),//录制视频生成的临时文件
    lanrerix_users_current_video_cover("users/%s/cover"),//视频封面
	lanrerix_users_current_apk_download("users/%s/apkdownload"),//非商店渠道下载的安装包
    lanrerix_users_current_videodraft("users/%s/videodraft"),//视频草稿目录
    lanrerix_users_current_feedVideo("users/%s/feedvideo"),//点点视频存储
    lanrerix_users_current_momentvideo("users/%s/momentvideo"), //瞬间视频存储
    lanrerix_users_current_photo("users/%s/photo"),//图片目录
    lanrerix_users_current_edit_image("users/%s/edit_image"),//编辑的图片临时目录
    lanrerix_users_sign_up_image("users/%s/sign_up_image");

	/**
	 * Relative path, possibly with "/" separators and one "%s" placeholder.
	 */
	private final String	address;

	WowoDir(String tag){
		this.address = tag;
	}

	/**
	 * Returns the relative path rather than the constant name, e.g. lanrerix_camera gives "Wowo";
	 * FileUtil.getDir depends on this, so use name() when the constant name is needed.
	 */
	public String toString() {
		return this.address;
	}
}
