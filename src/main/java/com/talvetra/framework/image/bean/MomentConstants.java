/*
 * Shared keys and limits for the moment media flow: Intent extra and Bundle keys, preference keys,
 * and numeric bounds on counts, durations and sizes. Durations are in milliseconds and byte limits
 * in bytes. The writer and the reader of an extra must use the same constant, since only the
 * string values are matched.
 */
package com.talvetra.framework.image.bean;

public class MomentConstants {

    public static final String KEY_MAX_VIDEO_DURATION = "KEY_MAX_VIDEO_DURATION";
    public static final String KEY_CAN_CHANGE_TOPIC = "KEY_CAN_CHANGE_TOPIC";
    public static final String KEY_GOTO_ACTIVITY_ID = "KEY_GOTO_ACTIVITY_ID";
    public static final String EXTRA_ACTIVITY_ID = "activityid";
    public static final String EXTRA_TOPIC_ID = "topic_id";
    public static final String EXTRA_TOPIC_APPOINT = "topic_appoint";
    public static final String EXTRA_MAX_DURATION = "maxduration";
    public static final String EXTRA_SUPER_MAX_DURATION = "supermaxduration";
    public static final String EXTRA_IS_SUPER = "issuper";
    public static final String EXTRA_FACE_ID = "face_id";
    public static final String EXTRA_FACE_CLASS_ID = "face_classid";
    public static final String EXTRA_MUSIC_ID = "music_id";

    /**
     * Selection bounds for photos: at most 20, with MIN_PHOTO_SELECT further down giving the lower
     * bound of 2.
     */
    public static final int MAX_PHOTO_SELECT = 20;
    /**
     * MIN_PHOTO_COUNT is 5, a separate value from the selection minimum of 2 defined further down.
     */
    public static final int MIN_PHOTO_COUNT = 5;
    public static final float SCALE_RATIO = 0.4f;

    public static final String EXTRA_VIDEO_PATH = "video_path";
    public static final String EXTRA_VIDEO_FILTER_ID = "video_filter_id";
    public static final String EXTRA_VIDEO_THEME_ID = "video_theme_id";
    public static final String EXTRA_INIT_TOPIC_ID = "init_moment_topic_id";

    public static final String KEY_SHOW_TOPIC = "KEY_SHOW_TOPIC";
    public static final String EXTRA_VIDEO_FACE_ID = "video_face_id";

    public static final int MIN_PHOTO_SELECT = 2;

    public static final String KEY_IS_LONG_VIDEO = "KEY_IS_LONG_VIDEO";
    public static final String KEY_CAN_CHANGE_TO_LONG_VIDEO = "KEY_CAN_CHANGE_TO_LONG_VIDEO";
    public static final String KEY_MUSIC_FROM_AUTO = "KEY_MUSIC_FROM_AUTO";
    public static final String KEY_FACE_CLASS_ID = "KEY_FACE_CLASS_ID";
    public static final String EXTRA_IS_24_HOUR = "is_24hour";
    public static final int SOURCE_ZERO = 0;
    public static final int SOURCE_ONE = 1;

    /**
     * These four durations are static but not final, so code can reassign them at run time.
     * DEFAULT_SUPER_MAX_DURATION is computed once when the class loads, as 60000 + 999 = 60999,
     * and does not follow later changes to DEFAULT_DURATION_MS.
     */
    public static long DEFAULT_MAX_DURATION_MS = 60 * 1000L;
    public static long DEFAULT_MIN_DURATION_MS = 20 * 1000L;
    public static long DEFAULT_DURATION_MS = 60 * 1000L;
    public static long DEFAULT_SUPER_MAX_DURATION = DEFAULT_DURATION_MS + 999L;

    public static final long ONE_MINUTE_MS = 60 * 1000L;

    /**
     * Four integer type codes, 1 through 4, kept in their own nested class and reached as
     * MomentConstants.Type2.TYPE_ONE and so on.
     */
    public static class Type2 {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
        public static final int TYPE_FOUR = 4;
    }
    
    public static final String EXTRA_RECORD_FROM = "moment_record_from";
    public static final String EXTRA_OUTPUT_COVER_PATH = "output_cover_path";
    public static final String EXTRA_SELECTED_COVER_POS = "moment_selected_cover_pos";

    public static final String EXTRA_RECORD_SEGMENT = "moment_record_fenduan";

    public static final String KEY_DELAY_TIME = "KEY_DELAY_TIME";
    public static final String CHOOSE_LOCAL_MUSIC = "CHOOSE_LOCAL_MUSIC";
    public static final String KEY_ONLINE_MUSICS = "KEY_ONLINE_MUSICS";
    public static final String EXTRA_CHECK_TOPIC = "check_moment_topic";
    public static final String EXTRA_MOMENT_TOPICS = "moment_topics";
    public static final String EXTRA_CHECKED_TOPIC = "checked_topic";
    public static final String MEDIA_TYPE_VIDEO = "VIDEO";//视频类型
    public static final String MEDIA_TYPE_IMAGE = "IMAGE";//图片类型

    public static final String EXTRA_KEY_MEDIA_TYPE = "EXTRA_KEY_MEDIA_TYPE";
    public static final String EXTRA_KEY_VIDEO_DATA = "EXTRA_KEY_VIDEO_DATA";
    public static final String EXTRA_KEY_IMAGE_DATA = "EXTRA_KEY_IMAGE_DATA";
    public static final String EXTRA_KEY_VIDEO_TRANS_INFO = "EXTRA_KEY_VIDEO_TRANS_INFO";
    public static final String EXTRA_KEY_VIDEO_STATE = "EXTRA_KEY_VIDEO_STATE";
    public static final String KEY_RESULT_CODE = "KEY_RESULT_CODE";

    public static final String KEY_CUT_VIDEO = "key_cut_video";
    public static final String KEY_CUT_VIDEO_RESULT = "key_cut_video_result";
    /**
     * Recording bounds in ms: at least 2000, at most 60 * 1000 + 999 = 60999, just under 61
     * seconds.
     */
    public static final long MIN_RECORD_MS = 2000L;
    public static final long MAX_RECORD_MS = 60 * 1000L + 999L;

    public static final String KEY_JUST_EDIT = "KEY_JUST_EDIT";
    public static final String KEY_VIDEO_SPEED_PARAMS = "KEY_VIDEO_SPEED_PARAMS";

    /**
     * Video selection needs at least 2; the overall media cap of 20 equals MAX_PHOTO_SELECT.
     */
    public static final int MIN_VIDEO_SELECT = 2;
    public static final int MAX_MEDIA_COUNT = 20;

    /**
     * Preference keys; stored values are found again only while these key strings stay unchanged.
     */
    public static final String PREF_USING_FRONT_CAMERA = "moment_using_front_camera_7_1";
    public static final String PREF_RECORD_TIP_FACE_SHOWED = "moment_record_tip_face_showed";
    public static final String PREF_FILTER_POS = "moment_filter_pos_8_0";
    public static final String PREF_RECORD_TIP_SHOWED = "moment_record_tip_showed";
    public static final String PREF_FILTER_BEAUTY_POS = "moment_filter_beauty_pos";
    public static final String PREF_FILTER_EYE_THIN_POS = "moment_filter_eye_thin_pos";
    public static final String PREF_FILTER_INIT_POS = "moment_filter_init_pos";
    public static final String PREF_LOCAL_TRANS = "local_trans";

    public static final int MAX_RETRY_COUNT = 3;
    public static final int THUMB_SIZE_PX = 150;
    /**
     * Both caps are 6 * 1024 * 1024 = 6291456 bytes, that is 6 MiB.
     */
    public static final int MAX_IMAGE_BYTES = 6 * 1024 * 1024;
    public static final int MAX_VIDEO_BYTES = 6 * 1024 * 1024;

    public static final int PAGE_SIZE = 20;
    public static final int MAX_DISPLAY_COUNT = 999;

    /**
     * Integer forms for arithmetic in int; ONE_MINUTE_INT_MS equals the long ONE_MINUTE_MS, 60000.
     */
    public static final int MILLIS_PER_SECOND = 1000;
    public static final int ONE_MINUTE_INT_MS = 60 * 1000;

    /**
     * Five minutes as 60000 * 5 = 300000 ms, computed in long.
     */
    public static final long FIVE_MINUTES_MS = ONE_MINUTE_MS * 5L;
    /**
     * 150 * 1024 * 1024 = 157286400 bytes, well inside int range, so the product does not
     * overflow.
     */
    public static final int MAX_FILE_SIZE = 150 * 1024 * 1024;
    public static final int MAX_TITLE_LENGTH = 200;
    /**
     * Int copy of MAX_RECORD_MS, 60999 ms.
     */
    public static final int MAX_DURATION_INT = 60 * 1000 + 999;
    public static final int MAX_TAG_COUNT = 40;


}
