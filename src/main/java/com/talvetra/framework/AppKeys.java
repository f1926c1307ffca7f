/*
 * Nested interfaces group int and String constants by feature. Interface fields are implicitly
 * public static final, so each one is a compile-time constant copied into every class that uses
 * it, and changing a value means recompiling those classes. The String values are the actual keys,
 * so any code that pairs a write with a read must use the same value. Several keys are shared
 * across groups.
 */
package com.talvetra.framework;

public interface AppKeys {
    interface RequestCodes {
        /**
         * A single fixed int, unrelated to the int selectors declared in the other groups.
         */
        int requestCode = 1000001;
    }

    interface WebViewKeys {
        String webViewUrl = "webview.url";
    }

    /* scan相关 */
    interface ScanKeys {
        /**
         * The four scan types are plain ints from 0 to 3, and nothing here limits a caller to
         * these values.
         */
        int scanTypeZero = 0;
        int scanTypeOne = 1;
        int scanTypeTwo = 2;
        int scanTypeThree = 3;
        String trackId = "track.id";
        String dataFrom = "data.from";
        String sessionId = "session.id";
        String selectIndex = "select.index";
        String scanMessage = "scan.message";
        String inputFilePath = "input.file.path";
        String faceId = "face.id";
        String imageId = "image_id";
    }

    interface RecommendKeys {
        String recommendToAlbum = "recommend.to.album";//recommend_page to album
    }

    interface AlbumKeys {
        /**
         * Holds the same value, "session.id", as ScanKeys.sessionId, so the two constants are
         * interchangeable wherever values are looked up by key.
         */
        String sessionId = "session.id";
        String albumFromScan = "album.from.scan";
        String albumEnableSlide = "album.enable.slide";//是否能滑动
        String albumOnlyImage = "album.only.image";
        String albumShowCloseImage = "album.show.close.image";

    }

    interface GotoKeys {
        int gotoTypeZero = 0;
        int gotoTypeOne = 1;
        int gotoTypeTwo = 2;
        /**
         * Unlike the small type selectors above it, 10010 stands apart as its own int code, next
         * to the goto.table string key.
         */
        int gotoTableCode = 10010;
        String gotoTable = "goto.table";
        String startFromSignUp = "start.from.sign.up";
    }

    interface FaceKeys {
        int faceTypeZero = 0;
        int faceTypeOne = 1;
        int faceTypeTwo = 2;
        String faceFeatureId = "face.feature.id";//image feature id
        /**
         * The three response keys share the prefix "face.respose.", so any lookup written by hand
         * must copy that exact spelling rather than the field name.
         */
        String faceResponseType = "face.respose.type";
        String faceResponseMessage = "face.respose.message"; //message
        String faceResponseStarInfo = "face.respose.star.info";
    }

    interface ChatKeys {
        String chatSessionId = "chat.session.id";
        String chatSessionHeadPhoto = "chat.session.head.photo";//对方的头像
        String chatSessionNickName = "chat.session.nick.name";//聊天对象的名称
    }

    interface UserProfileKeys {
        String wowoId = "user.info.wowo.id";//个人信息的wowoId
        String wowoIsSelf = "user.info.wowo.is_self";//是否自己的信息
        String wowoFullScreen = "user.info.wowo.full.screen";//是否全屏
        String wowoEnableSlide = "user.info.wowo.enAbleSlide";//是否能滑动
        String profileFromHome = "user.profile.from.home";//来自首页入口
        String profileFromImage = "user.profile.from.image";//来自图集入口
        /**
         * Its value ends in a camelCase "clusterId", while the other keys in this group are
         * dot-separated lowercase.
         */
        String profileAlbumClusterId = "user.profile.album.clusterId";
        String wowoScreenFeature = "user.info.wowo.screen.feature";
        String profileFromProfile = "user.profile.from.profile";//是否来自资料卡
    }

    interface BrowserKeys {
        int browserTypeZero = 0;
        int browserTypeOne = 1;
        int browserTypeTwo = 2;
        int browserTypeThree = 3;
        int browserTypeFour = 4;
        String browserImageFromType = "browser.image.from.type";//入口类型
        String browserImageList = "browser.image.list";//传list
        String browserImageCurrentIndex = "browser.image.current.index";//当前选项
        String browserImageChatId = "browser.image.chat.id";
        String browserImageChatSessionId = "browser.image.chat.session.id";
        String browserImageFaceNode = "browser.image.face_node";
        String browserImageId = "browser.image.id";

    }
    interface AlbumConstants {
        /**
         * A bare key with no dotted prefix, and the same text as the clusterId segment used in
         * UserProfileKeys.
         */
        String clusterId = "clusterId";
    }

    interface VideoKeys {
        /**
         * The values video_path and image_path are repeated in PreviewKeys and MomentKeys, so all
         * three groups point at the same two keys.
         */
        String videoPath = "video_path";
        String imagePath = "image_path";
        String videoLastFrameTimestamp = "video_last_frame_timestamp";
    }

    interface PreviewKeys {
        /**
         * Preview and source types start at 1, not 0 as in the other groups. Preview types run 1
         * to 2 and source types 1 to 6.
         */
        int previewTypeOne = 1;
        int previewTypeTwo = 2;
        String previewType = "preview_type";
        int sourceTypeOne = 1;
        int sourceTypeTwo = 2;
        int sourceTypeThree = 3;
        int sourceTypeFour = 4;
        int sourceTypeFive = 5;
        int sourceTypeSix = 6;
        String sourceFrom = "source_from";
        String videoPath = "video_path";
        String imagePath = "image_path";
        /**
         * tag_content and target_user_tag_bean are also declared with the same values in
         * MomentKeys.
         */
        String tagContent = "tag_content";
        String targetUserTagBean = "target_user_tag_bean";
        String videoItem = "video_item";
    }

    interface MomentKeys {
        String videoPath = "video_path";
        String imagePath = "image_path";
        String tagContent = "tag_content";
        String momentType = "moment_type";
        String targetUserTagBean = "target_user_tag_bean";
        String videoLikeTimestamp = "video_like_timestamp";
    }

    interface MoodKeys {
        /**
         * The value is uppercase, and key comparison is case-sensitive, so "mood_id" would not
         * match it.
         */
        String moodId = "MOOD_ID";
        String musicUrl = "music_url";
    }

    interface SignUpKeys {
        String phoneNum = "phoneNum";
        String fromSignUp = "fromSignUp";
    }

    interface MessageKeys {
        String mobile = "mobile";
        String msg = "msg";
    }

    interface FromKeys{
        /**
         * fromType is 0, and from is a key whose value "from" matches KeyRegistry.ParamKeys.from.
         */
        int fromType = 0;
        String from = "from";
    }
}
