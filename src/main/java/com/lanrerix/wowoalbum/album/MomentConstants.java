/*
 * Holds shared constants for recording, editing, picking and publishing moments. These are
 * durations counted from ONE_SECOND = 1000 (milliseconds), frame rates, bitrates and size limits,
 * plus string keys for intents, bundles and preferences. Most members are static final primitives
 * or strings with constant initialisers, so the compiler inlines them at every use.
 * MAX_VIDEO_DURATION, DEFUALT_RECORD_DURATION, MAX_LONG_VIDEO_DURATION and
 * MAX_PUBLISH_LONG_VIDEO_DURATION are plain static fields that any code may reassign at runtime.
 * The nested HideMode groups four integer codes.
 */
package com.lanrerix.wowoalbum.album;

public class MomentConstants {

    public static final int ONE_SECOND = 1000;
    /**
     * ONE_MINUTE is 60 * 1000 = 60000; the long durations below widen this int without loss.
     */
    public static final int ONE_MINUTE = 60 * ONE_SECOND;
    public static final long MIN_CUT_VIDEO_DURATION = ONE_MINUTE;

    /**
     * 2 * 1000 = 2000 ms.
     */
    public static final long MIN_VIDEO_DURATION = ONE_SECOND * 2;
    /**
     * Not final, so it is read at runtime rather than inlined, and a reassignment is seen by every
     * later reader.
     */
    public static long MAX_VIDEO_DURATION = ONE_MINUTE;
    /**
     * Computed once at class initialisation as 60000 / 3 = 20000 ms. It derives from ONE_MINUTE
     * directly, so a later reassignment of MAX_VIDEO_DURATION does not change it.
     */
    public static long DEFUALT_RECORD_DURATION = ONE_MINUTE / 3;
    public static final int DEFAULT_FRAME_RATE = 20;
    public static final int MAX_VIDEO_FRAME_RATE = 40;
    public static final int MAX_STICKER_COUNT = 20;

    public static final String KEY_MUSIC_FROM_AUTO = "KEY_MUSIC_FROM_AUTO";
    public static final String KEY_RECORD_FROM = "moment_record_from";
    /**
     * 滤镜选择位置Key
     */
    public static final String KEY_FILTER_POS = "moment_filter_pos_8_0";
    /**
     * 滤镜init key
     */
    public static final String KEY_FILTER_INIT_POS = "moment_filter_init_pos";
    /**
     * 美型选择位置
     */
    public static final String KEY_FILTER_BEAUTY_POS = "moment_filter_beauty_pos";
    /**
     * 大眼选择位置
     */
    public static final String KEY_FILTER_EYE_THIN_POS = "moment_filter_eye_thin_pos";
    /**
     * 使用前后置摄像头key
     */
    public static final String KEY_USING_FRONT_CAMERA = "moment_using_front_camera_7_1";
    /**
     * 推荐话题的id
     */
    public static final String INIT_MOMENT_TOPIC_ID = "init_moment_topic_id";
    public static final String MOMENT_TOPICS = "moment_topics";
    public static final String CHECK_MOMENT_TOPIC = "check_moment_topic";
    public static final String CHECKED_TOPIC = "checked_topic";


    public static final String KEY_VIDEO_FILTER_ID = "video_filter_id";
    public static final String KEY_THEME_ID = "video_theme_id";
    public static final String KEY_FACE_ID = "video_face_id";
    public static final String KEY_FACE_CLASS_ID = "KEY_FACE_CLASS_ID";
    public static final String KEY_VIDEO_PATH = "video_path";
    public static final String KEY_SELECTED_COVER_POS = "moment_selected_cover_pos";
    public static final String KEY_OUTPUT_COVER_PATH = "output_cover_path";
    public static final String KEY_VIDEO_SPEED_PARAMS = "KEY_VIDEO_SPEED_PARAMS";

    public static final int MAX_ALERT_RECORD_FRAGMENT_TIME = 3;

    /**
     * 是否显示24小时
     */
    public static final String KEY_IS_24HOUR = "is_24hour";
    /**
     * 是否分段显示
     */
    public static final String KEY_IS_FENDUAN = "moment_record_fenduan";

    public static final String PREF_SHOW_RECORD_TIP = "moment_record_tip_showed";
    public static final String PREF_SHOW_RECORD_FACE_TIP = "moment_record_tip_face_showed";

    /**
     * 发布最大时长增加量
     */
    public static final int MOMENT_DURATION_EXPAND = 999;

    /**
     * 最大发布时长，增加999的值
     */
    public static final long MAX_PUBLISH_VIDEO_DURATION = ONE_MINUTE + MOMENT_DURATION_EXPAND;

    /**
     * 编辑页面最大时长
     * 60秒999
     */
    public static final int MAX_DURATION_TO_EDIT = 60999;

    /**
     * 滤镜特效的帧率
     */
    public static final int ANIMATION_FPS = 20;

    //CHOOSE_LOCAL_MUSIC本地音乐选择，KEY_IS_LONG_VIDEO长视频，KEY_MAX_VIDEO_DURATION最长时间，
    // KEY_CAN_CHANGE_TO_LONG_VIDEO是否能切换长视频
    public static final String CHOOSE_LOCAL_MUSIC = "CHOOSE_LOCAL_MUSIC";
    public static final String KEY_IS_LONG_VIDEO = "KEY_IS_LONG_VIDEO";
    /**
     * Starts at 60000 ms and may be reassigned. MAX_PUBLISH_LONG_VIDEO_DURATION below is computed
     * from it only once, at class initialisation, as 60000 + 999 = 60999, the same value as
     * MAX_PUBLISH_VIDEO_DURATION and the literal MAX_DURATION_TO_EDIT. Assigning this field later
     * leaves that sum unchanged unless it is assigned as well.
     */
    public static long MAX_LONG_VIDEO_DURATION = ONE_MINUTE;
    //最大主页发布时长，增加999的值
    public static long MAX_PUBLISH_LONG_VIDEO_DURATION = MAX_LONG_VIDEO_DURATION + MOMENT_DURATION_EXPAND;

    public static final String KEY_MAX_VIDEO_DURATION = "KEY_MAX_VIDEO_DURATION";
    public static final String KEY_ONLINE_MUSICS = "KEY_ONLINE_MUSICS";

    /**
     * The KEY_FOR_GOTO_ values are short lowercase parameter names, unlike most KEY_ constants,
     * whose value repeats or resembles their own name.
     */
    public static final String KEY_FOR_GOTO_SUPER_MAX_DURATION = "supermaxduration";
    public static final String KEY_FOR_GOTO_MAX_DURATION = "maxduration";
    public static final String KEY_FOR_GOTO_TOPIC_ID = "topic_id";
    public static final String KEY_FOR_GOTO_CAN_CHANGE_TOPIC = "topic_appoint";
    public static final String KEY_FOR_GOTO_FACE_CLASS_ID = "face_classid";
    public static final String KEY_FOR_GOTO_FACE_ID = "face_id";
    public static final String KEY_FOR_GOTO_INIT_MUSIC_ID = "music_id";
    public static final String KEY_FOR_GOTO_ACTIVITY_ID = "activityid";
    public static final String KEY_FOR_GOTO_IS_SUPER = "issuper";
    /**
     * Its value differs from KEY_FOR_GOTO_ACTIVITY_ID's "activityid", so the two are not
     * interchangeable when reading or writing the same entry.
     */
    public static final String KEY_GOTO_ACTIVITY_ID = "KEY_GOTO_ACTIVITY_ID";

    public static final String KEY_RESULT_CODE = "KEY_RESULT_CODE";

    public static final String KEY_SHOW_TOPIC = "KEY_SHOW_TOPIC";
    public static final String KEY_CAN_CHANGE_TOPIC = "KEY_CAN_CHANGE_TOPIC";

    public static final String KEY_JUST_EDIT = "KEY_JUST_EDIT";

    //默认的美型与大眼值
    public static final int DEFAULT_BEAUTY = 2;
    public static final int DEFAULT_EYE = 2;
    /**
     * 磨皮
     */
    public static final float SKIN_SMOOTH_VALUE = 0.4f;
    /**
     * 约束录制时间的Key
     */
    public static final String KEY_DELAY_TIME = "KEY_DELAY_TIME";
    public static final String KEY_CAN_CHANGE_TO_LONG_VIDEO = "KEY_CAN_CHANGE_TO_LONG_VIDEO";

    /**
     * 动态贴纸的最大个数
     */
    public static final int MAX_DYNAMIC_STICKER_COUNT = 5;

    /**
     * Plain int codes 1 to 4 instead of an enum, so nothing here stops a value outside that range
     * from being passed where a hide mode is expected.
     */
    public static class HideMode {
        public static final int ALL = 1;
        public static final int FRIEND_AND_FANS = 2;
        public static final int FRIEND_ONLY = 3;
        public static final int NEARBY_PEOPLE = 4;
    }

    /**
     * 视频裁切的码率 6Mb
     */
    public static final int BIT_RATE_FOR_CUT_VIDEO = 6 * 1024 * 1024;

    /**
     * 录制保存到本地的码率
     */
    public static final int BIT_RATE_SAVE_TO_GALLERY = 6 * 1024 * 1024;


    public static final String KEY_CUT_VIDEO_RESULT = "key_cut_video_result";
    /**
     * 5 * 60 * 1000 = 300000 ms. The product is evaluated in int and then widened to long, which
     * fits comfortably.
     */
    public static final long MAX_CHOSEN_VIDEO_DURATION = 5 * 60 * 1000; //从视频中选择最长只选择5分钟内
    /**
     * 150 * 1024 * 1024 = 157286400, still well inside int range.
     */
    public static final int MAX_CHOSEN_VIDEO_SIZE = 150 * 1024 * 1024; //视频大小限制，150M

    public static final String KEY_PICKER_VIDEO = "key_cut_video";


    public static final int ADJUST_BRIGHTNESS_FRAME = 150;


    public static final String EXTRA_KEY_IMAGE_DATA = "EXTRA_KEY_IMAGE_DATA";
    public static final String EXTRA_KEY_VIDEO_DATA = "EXTRA_KEY_VIDEO_DATA";
    public static final String EXTRA_KEY_VIDEO_STATE = "EXTRA_KEY_VIDEO_STATE";
    public static final String EXTRA_KEY_MEDIA_TYPE = "EXTRA_KEY_MEDIA_TYPE";
    public static final String EXTRA_KEY_VIDEO_TRANS_INFO = "EXTRA_KEY_VIDEO_TRANS_INFO";

    public static final String MEDIA_TYPE_IMAGES = "IMAGE";
    public static final String MEDIA_TYPE_VIDEO = "VIDEO";

    /**
     * EXPIRE is 0, which is also the default of an uninitialised int field, so an int never
     * assigned reads as EXPIRE rather than NO_EXPIRE.
     */
    public static final int EXPIRE = 0;
    public static final int NO_EXPIRE = 1;

    public static final int MAX_PUBLISH_VIDEO_SIZE = 200;

}
