/*
 * Collects the album module's shared limits, string keys and a few mode numbers. Almost everything
 * is static final. maxVideoDuration, shortVideoDuration, maxClipDuration and
 * maxVideoDurationPadded are plain static fields that any code in the process can reassign. Static
 * fields are initialised once, in the order they are declared, which matters for the derived
 * values at the end.
 */
package com.lanrerix.wowoalbum.album;

public class AlbumConstants {

    /**
     * Starts at 60000, the same as defaultDuration, but can be changed at run time;
     * maxVideoDurationPadded is computed from this starting value only.
     */
    public static long maxVideoDuration = 60000;
    public static long shortVideoDuration = 20000L;
    public static final long defaultDuration = 60000;
    public static final String maxVideoDurationKey = "KEY_MAX_VIDEO_DURATION";
    public static final String canChangeTopicKey = "KEY_CAN_CHANGE_TOPIC";
    public static final String gotoActivityIdKey = "KEY_GOTO_ACTIVITY_ID";
    public static final String activityIdKey = "activityid";
    public static final String topicIdKey = "topic_id";
    public static final String topicAppointKey = "topic_appoint";
    public static final String maxDurationKey = "maxduration";
    public static final String superMaxDurationKey = "supermaxduration";
    public static final String isSuperKey = "issuper";
    public static final String faceIdKey = "face_id";
    public static final String faceClassIdKey = "face_classid";
    public static final String musicIdKey = "music_id";
    /**
     * Limits such as maxSelectPhotos, maxSegmentCount, maxTopics and maxTags are plain numbers;
     * nothing in this class checks them.
     */
    public static final int maxSelectPhotos = 20;

    public static final int maxSegmentCount = 5;

    public static final float coverRatio = 0.4F;
    public static final String videoPathKey = "video_path";
    public static final String videoFilterIdKey = "video_filter_id";
    public static final String videoThemeIdKey = "video_theme_id";
    public static final String initMomentTopicIdKey = "init_moment_topic_id";
    public static final String showTopicKey = "KEY_SHOW_TOPIC";
    public static final String videoFaceIdKey = "video_face_id";
    public static final String faceClassIdExtraKey = "KEY_FACE_CLASS_ID";
    public static final int formatVersion = 2;

    public static final String canChangeToLongVideoKey = "KEY_CAN_CHANGE_TO_LONG_VIDEO";
    public static final String musicFromAutoKey = "KEY_MUSIC_FROM_AUTO";
    public static final String is24HourKey = "is_24hour";

    /**
     * modeOne here and Mode.modeOne are separate constants that both equal 1.
     */
    public static final int modeZero = 0;
    public static final int modeOne = 1;

    public static class Mode {
        public static final int modeOne = 1;
        public static final int modeTwo = 2;
        public static final int modeThree = 3;
        public static final int modeFour = 4;
    }

    public static final String momentRecordFromKey = "moment_record_from";
    public static final String outputCoverPathKey = "output_cover_path";
    public static final String selectedCoverPosKey = "moment_selected_cover_pos";
    public static final String recordFenduanKey = "moment_record_fenduan";

    public static final String delayTimeKey = "KEY_DELAY_TIME";
    public static final String chooseLocalMusicKey = "CHOOSE_LOCAL_MUSIC";
    public static final String onlineMusicsKey = "KEY_ONLINE_MUSICS";

    public static final String checkMomentTopicKey = "check_moment_topic";
    public static final String momentTopicsKey = "moment_topics";
    public static final String checkedTopicKey = "checked_topic";


    public static final String mediaTypeVideoValue = "VIDEO";

    public static final String mediaTypeImageValue = "IMAGE";
    public static final String mediaTypeKey = "EXTRA_KEY_MEDIA_TYPE";
    public static final String videoDataKey = "EXTRA_KEY_VIDEO_DATA";
    public static final String imageDataKey = "EXTRA_KEY_IMAGE_DATA";
    public static final String videoTransInfoKey = "EXTRA_KEY_VIDEO_TRANS_INFO";

    public static final String videoStateKey = "EXTRA_KEY_VIDEO_STATE";

    public static final String resultCodeKey = "KEY_RESULT_CODE";

    public static final String cutVideoKey = "key_cut_video";
    public static final String cutVideoResultKey = "key_cut_video_result";

    public static final String justEditKey = "KEY_JUST_EDIT";

    public static final String videoSpeedParamsKey = "KEY_VIDEO_SPEED_PARAMS";

    public static final String isLongVideoKey = "KEY_IS_LONG_VIDEO";

    public static final int maxTrackCount = 2;
    public static final int maxTopics = 20;

    public static final String frontCameraKey = "moment_using_front_camera_7_1";
    public static final String tipFaceShownKey = "moment_record_tip_face_showed";
    public static final String filterPosKey = "moment_filter_pos_8_0";
    public static final String recordTipShownKey = "moment_record_tip_showed";
    public static final String beautyPosKey = "moment_filter_beauty_pos";
    public static final String eyeThinPosKey = "moment_filter_eye_thin_pos";
    public static final String initFilterPosKey = "moment_filter_init_pos";

    public static final int maxRetries = 3;
    public static final int minPixelSize = 150;
    /**
     * 6 * 1024 * 1024 is 6291456 bytes; maxUploadBytes holds the same value.
     */
    public static final int maxFileBytes = 6 * 1024 * 1024;
    public static final int maxUploadBytes = 6 * 1024 * 1024;
    public static final int maxTags = 20;
    public static final int maxInputValue = 999;
    /**
     * For example, maxRecordMs / millisPerSecond gives 60000 / 1000 = 60.
     */
    public static final int millisPerSecond = 1000;
    public static final int maxRecordMs = 60000;
    public static final long minSegmentMs = 2000L;
    /**
     * 60000 + 999 = 60999 as a long; maxVideoMs below holds the same sum as an int.
     */
    public static final long maxRecordMsPadded = maxRecordMs + 999L;
    /**
     * 5 * 60 * 1000 is computed in int arithmetic as 300000 and then widened to long.
     */
    public static final long maxLongVideoMs = 5 * 60 * 1000;
    /**
     * Mutable; starts at 60000 copied from maxRecordMs and keeps whatever value is assigned later.
     */
    public static long maxClipDuration = maxRecordMs;

    /**
     * 150 * 1024 * 1024 is 157286400, well inside the int range, so the product does not overflow.
     */
    public static final int maxVideoBytes = 150 * 1024 * 1024;
    public static final int thumbnailSize = 200;

    public static final int maxVideoMs = maxRecordMs + 999;
    public static final int maxTopicLength = 40;

    /**
     * Evaluated once when the class initialises. Because it is declared after maxVideoDuration, it
     * sees 60000 and becomes 60999. Assigning maxVideoDuration later does not update it; it must
     * be reassigned as well if the two are to stay in step.
     */
    public static long maxVideoDurationPadded = maxVideoDuration + 999;
}
