/*
 * EventNames holds event-name strings and ParamKeys holds parameter-name strings, all as
 * compile-time constants inside nested interfaces. What reaches any string-based consumer is the
 * value, not the field name, and several values differ from their field names in case or suffix.
 * Some fields also share a value, so code that compares by value cannot tell them apart.
 */
package com.talvetra.framework;

public interface KeyRegistry {
    public interface EventNames {
        String register = "register";

        String inputPhone = "inputPhone";

        String registerSuccess = "registerSuccess";

        String startMoodSetting = "startMoodSetting";

        String good = "good";

        String cancelGood = "cancelGood";

        String addTag = "addTag";

        String replyTag = "replyTag";

        String addFriend = "addFriend";

        String agreeFriend = "agreeFriend";

        String scanRecord = "scanRecord";

        String scanRightTop = "scanRightTop";

        String recordRightTop = "recordRightTop";

        String imageScan = "imageScan";

        String saveStory = "saveStory";

        String storyNextStep = "storyNextStep";

        String storyWxTimeLine = "storyWxTimeLine";

        String storyWxFriend = "storyWxFriend";

        String faceDetected = "faceDetected";

        /**
         * The value starts with a capital S, unlike the camelCase values around it, so a
         * case-sensitive match needs "ScanFrameEvent" exactly.
         */
        String scanFrameEvent = "ScanFrameEvent";

        String starChangeFaceFrameEvent = "starChangeFaceFrameEvent";

        String localChangeFaceFrameEvent = "localChangeFaceFrameEvent";

        String coupleFrameEvent = "coupleFrameEvent";

        String normalFilterFrameEvent = "normalFilterFrameEvent";

        String startResourceUpdate = "startResourceUpdate";

        String resourceUpdateSuccess = "resourceUpdateSuccess";

        String resourceUpdateFail = "resourceUpdateFail";

        String shareMyStory = "shareMyStory";

        String shareHisStory = "shareHisStory";

        String shareWowoFriends = "shareWowoFriends";

        String sendStorySuccess = "sendStorySuccess";

        String sendStoryFail = "sendStoryFail";

        String storyComment = "storyComment";

        String storyGood = "storyGood";

        /**
         * Together with the detail-page events below, this covers saving, sharing and liking a
         * story from different entry points, each under its own name, except for the likes.
         */
        String saveStoryHomePage = "saveStoryHomePage";

        //============================= wowo_detail start==============================

        String downloadStory = "downloadStory";

        String storyDetailWxTimeLine = "storyDetailWxTimeLine";

        String storyDetailWxFriend = "storyDetailWxFriend";

        String shareDetailWowoFriends = "shareDetailWowoFriends";

        /**
         * Each of the twelve storyGoodAlt fields, from One through Twelve, holds "storyGood", the
         * same value as storyGood. Because they are equal compile-time string literals, they are
         * also the same interned String object, so neither equals nor == can tell them apart.
         */
        String storyGoodAltOne = "storyGood";

        String storyGoodAltTwo = "storyGood";

        String storyGoodAltThree = "storyGood";

        String storyGoodAltFour = "storyGood";

        String storyGoodAltFive = "storyGood";

        String storyGoodAltSix = "storyGood";

        String storyGoodAltSeven = "storyGood";

        String storyGoodAltEight = "storyGood";

        String storyGoodAltNine = "storyGood";

        String storyGoodAltTen = "storyGood";

        String storyGoodAltEleven = "storyGood";

        String storyGoodAltTwelve = "storyGood";

        //============================= wowo_detail end ==============================

        String saveBgm = "saveBGM";

        /**
         * These three events are separate from the imageFace events below, which have their own
         * names for the image-based detection and recognition flow.
         */
        String faceRegRequest = "faceRegRequest";

        String faceRegSuccess = "faceRegSuccess";
        String faceRegFail = "faceRegFail";

        String imageFaceDetected = "imageFaceDetected";// 终端人脸检测
        String imageFaceRegRequest = "imageFaceRegRequest";// 终端人脸识别请求接口事件
        String imageFaceRegSuccess = "imageFaceRegSuccess";// 终端人脸识别成功
        String imageFaceRegFail = "imageFaceRegFail";// 终端人脸识别失败
        //---人脸识别

        //---验证码登录
        String login = "login";
        /**
         * The login, verification-code, registration and face-login events that follow are each
         * separate strings, one per success or failure outcome.
         */
        String verifyLogin = "verifyLogin";
        String getVerifyLoginSuccess = "getVerifyLoginSuccess";
        String getVerifyLoginFail = "getVerifyLoginFai";
        String verifyLoginSuccess = "verifyLoginSuccess";
        String verifyLoginFail = "verifyLoginFail";
        //验证码
        String getVerifyRegisterSuccess = "getVerifyRegisterSuccess";
        String getVerifyRegisterFail = "getVerifyRegisterFail";
        String registerBackClick = "registerBackClick";
        String inputVerifyCodeSuccess = "inputVerifyCodeSuccess";
        String inputVerifyCodeFail = "inputVerifyCodeFail";
        String uploadFace = "uploadFace";
        String uploadFaceSuccess = "uploadFaceSuccess";
        String uploadFaceFail = "uploadFaceFail";
        String nickName = "nickName";
        String uploadAvatarSuccess = "uploadAvatarSuccess";
        String uploadAvatarFail = "uploadAvatarFail";
        String registerScanFace = "registerScanFace";
        String registerScanFaceSuccess = "registerScanFaceSuccess";
        String faceLogin = "faceLogin";
        String faceLoginSuccess = "faceLoginSuccess";
        String faceLoginFail = "faceLoginFail";

        /**
         * The album events at the end of EventNames use short values that equal their field names.
         */
        String openAlbumPer = "openAlbumPer";
        String closeAlbumPer = "closeAlbumPer";
        String clickRecentPhoto = "clickRecentPhoto";
        String clickPeople = "clickPeople";
        String peopleDetailPhoto = "peopleDetailPhoto";
    }

    public interface ParamKeys {

        String resourceId = "resourceId";

        String step = "step";

        /**
         * The value is the same as the field name here, but getMeanFaceCostStringRetry below also
         * uses this exact value.
         */
        String getMeanFaceCostString = "getMeanFaceCostString";

        /**
         * For isFriend, isTargetMale, length, isFront, isMeanFace, quality, isVote and
         * personCount, the value is the field name with "String" appended, for example isFriend
         * becomes "isFriendString".
         */
        String isFriend = "isFriendString";

        String isTargetMale = "isTargetMaleString";

        String gifId = "gifId";

        String emoteId = "emoteId";

        String length = "lengthString";

        /**
         * "from" is also the value of AppKeys.FromKeys.from.
         */
        String from = "from";

        String type = "type";

        String resourceVersion = "resourceVersion";

        String isFront = "isFrontString";

        String isMeanFace = "isMeanFaceString";

        String quality = "qualityString";

        String angle = "angle";

        String isVote = "isVoteString";

        String reason = "reason";

        String personCount = "personCountString";

        /**
         * Its value is the same as getMeanFaceCostString, so a parameter set through either
         * constant lands under one key, and the two cannot be told apart.
         */
        String getMeanFaceCostStringRetry = "getMeanFaceCostString";

        String registerFaceCostString = "registerFaceCostString";

        String moodFilterId = "moodFilterId";

        /**
         * bgmId becomes "BGMId" and isBgmEdited becomes "isBGMEdited", so the uppercase BGM
         * appears only in the values.
         */
        String bgmId = "BGMId";

        String isBgmEdited = "isBGMEdited";

        String cameraFps = "cameraFps";

        /**
         * The value is "renderFPS", while cameraFps two fields up keeps a lowercase "Fps", so the
         * two differ in case.
         */
        String renderFps = "renderFPS";

        String toScreenMs = "toScreenMs";

        String toCodecMs = "toCodecMs";

        String processTime = "processTime";

    }
}
