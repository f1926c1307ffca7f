/*
 * Holds a set of server-driven settings: string key constants, public fields with defaults, and
 * nested config types that each turn one JSON payload into an object. The parsers use org.json
 * opt-accessors, so a missing key falls back to a default instead of throwing; ImageConfig alone
 * goes through Gson. Failure handling differs by type. MomentEnterConfig,
 * MomentUnicomPackageConfig and MicroVideoConfig return null when an exception is caught, and
 * GraphicsAnalysis returns null for null input. LocationControlConfig, GvideoConfig and
 * ImageConfig fall back to default objects instead. GvideoConfig, ImageConfig and
 * FontTextFeedConfig can also write themselves back to JSON.
 */
package com.lanrerix.wowoalbum.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.framework.log.WowoLog;
import com.talvetra.wwutil.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 多数据config实体
 */
public class AppMultiConfig {

    /**
     * 是否提供小视频滤镜
     */
    public static final String MOMENT_FILTER_MARK = "404";
    /**
     * 直痒 唯一标识
     */
    public static final String CONFIG_DITTY_FLAG = "1048577";

    /**
     * 是否显示其他tab入口的前提开关
     */
    public static final String CONFIG_FEATURE_MARK = "1001";
    /**
     * 依据是否有小视频判断是否更新表情
     */
    public static final String CONFIG_MICRO_VIDEO = "403";
    /**
     * 运营策略时刻权限(以前是贴纸 现在都换成时刻)
     */
    public static final String CONFIG_MOMENT = "700";
    /**
     * 运营策略前台发现页强制刷新开关
     */
    public static final String CONFIG_FRONT_PAGE_REFRESH = "405";
    /**
     * 运营策略提示文件重新上传
     */
    public static final String CONFIG_FILE_REUPLOAD = "207";
    /**
     * 运营策略提示是否显示第一步、第二步
     */
    public static final String CONFIG_MY_INFO_GUIDE = "206";
    /**
     * Keys are decimal strings, and every value in this constant list is distinct, so a new key
     * needs a value not already used here.
     */
    public static final String CONFIG_PUBLISH_LAYER = "205";
    public static final String CONFIG_MOMENT_FACE = "9527";
    /**
     * 语音聊天开关
     */
    public static final String CONFIG_OPUS_TOGGLE = "203";
    public static final String CONTACT_FRAME_MARK = "202";
    /**
     * GPUImage开关
     */
    public static final String GPU_IMAGE_SWITCH_MARK = "200";
    /**
     * 类CDN访问频率开关
     */
    public static final String CONFIG_CDN_FREQUENCY = "209";
    /**
     * 控制app删除资源文件 CODE
     */
    public static final String CONFIG_RESOURCE = "20000";
    public static final String CONFIG_CHAIN_TOGGLE = "300";
    /**
     * 视屏上传流量统计开关 用于记录视屏上传过程中的流量使用情况
     */
    public static final String CONFIG_NEED_UPLOAD_TRAFFIC_RECORD = "301";
    public static final String CONFIG_PARTY = "10001";
    /**
     * 群聊
     */
    public static final String CONFIG_SQCHAT = "10002";
    /**
     * 连麦
     */
    public static final String CONFIG_GVIDEO = "10000";
    /**
     * 陌陌直播
     */
    public static final String LIVE_WITH_MK = "330";
    public static final String GROUP_SLIENT_TIP = "1200";
    public static final String MATRIX_AWAKE_MARK = "103";
    public static final String CONFIG_NOTIFICATION_ALERT_MARK = "122";
    public static final String CONFIG_HOTFIC_INTERVAL_MARK = "120";
    /**
     * 陌陌联运包配置信息
     */
    public static final String CONFIG_MOMENT_UNICOM_PACKAGE = "1048576";
    /**
     * feed流发布动态气泡显示开关
     */
    public static final String CONFIG_NEARBY_FEED_BUBBLE_SWITCH = "217";
    public static final String CONFIG_MSG_LOGIN_MARK = "2097152";
    /**
     * 陌陌地图发现开关
     */
    public static final String AMAP_CONFIG_CONTROL = "602";
    public static final String ANDROID_VERSION_CHECK_AUTO = "75";
    public static final String ANDROID_VERSION_CHECK_MANUAL = "65536";
    /**
     * 兑换应用开关
     */
    public static final String DOWNLOAD_EXCHANGE_APP = "1313";
    /**
     * 图片后缀名
     */
    public static final String IMAGE_SUFFIX_MARK = "16384";
    public static final String ANDROID_INNER_VERSION_MARK = "131072";
    /**
     * 微商入驻开关
     */
    public static final String COMMERACE_APPLY_SWITCH = "4096";
    public static final String MAINTAB_FRAME_MARK = "524288";
    /**
     * 用于个人页小尾巴文案
     */
    public static final String PROFILE_TAG_MARK = "9528";
    /**
     * 图片尺寸拉取动态控制
     */
    public static final String IMAGE_SIZE_MARK = "105";
    /**
     * 录制视频分享设置
     */
    public static final String RECORD_VIDEO_SHARE_SWITCH = "102";

    public static final String CONFIG_DNS = "710";

    public static final String CONFIG_FRONT_PAGE = "712";

    public static final String CONFIG_FONT_FEED_TEXT_BGS = "211";

    public static final String CONFIG_HOT_EMOTIONS = "213";

    public static final String CONFIG_AUTO_EMOTION_KEY_WORDS = "214";

    public static final String CONFIG_SHOW_FEED_ZAN_NUM = "215";

    public static final String CONFIG_NEARBY_PEOPLE_ANIM_TYPE = "216";
    public static final String LOCATION_CONTROL = "108";
    public static final String CONFIG_GRAPHICS_ANALYSIS = "219";
    /**
     * Top-level fields are public and written directly; booleans and ints without an initializer
     * start at false and 0.
     */
    public boolean showMicroVideoFilter = false;
    public MicroVideoConfig microVideoConfig;
    public boolean liveWithMK = false;
    public String liveMKUrl = "";
    /**
     * 陌陌地图发现
     */
    public boolean openAMapDiscover;
    /**
     * momentResConfig is the only nested config created up front; every other nested config field
     * stays null until it is assigned, so readers must null-check them.
     */
    public MomentResourceConfig momentResConfig = new MomentResourceConfig();
    public MomentEnterConfig momentEnterConfig;
    public MomentUnicomPackageConfig momentUnicomPackageConfig;
    public LocationControlConfig locationControlConfig;
    /**
     * 微商入驻开关
     */
    public boolean showApplyCommerce = false;
    public int momentTopicVersion = 0;
    public boolean gpuImageSwitch;
    public int feed_tab;
    public boolean opusToggle;
    public int contactDefaultFrame;
    public int featureEnable = 0;
    public boolean useNewSkinSmooth = true;
    /**
     * 是否使用消息登录返回
     */
    public boolean useMsgLogin = false;
    /**
     * 最大录制小视频时间
     */
    public int maxMomentDuration = -1;
    /**
     * 最长录制小视频时间
     */
    public int superMaxDuration = -1;
    public int pushRemindPushctl;
    public int pushRemindRemind;
    public boolean showTileModule = true;
    public int maintabFrame;
    public long pushRemindTime;
    public String groupSilentTip;
    /**
     * The default is 15 * 60 * 1000 = 900000 ms, that is 15 minutes.
     */
    public long frontPageNearbyFeedRefreshTime = 15 * 60 * 1000;
    public boolean frontPageNearbyFeed2TileModuleRefreshEnabled = false;
    public boolean frontPageNearbyFeedTopRefreshEnabled = false;
    public String imageSuffix;
    public boolean download_exchange_app_switch;
    public int showProfileTagTip;
    public boolean recordVideoShareSwitch;
    public int noiseMode;
    public int noiseFloat;
    public boolean showFrontPageFeedZanNum = false;
    public FontTextFeedConfig fontTextFeedConfig;
    public boolean noiseToggle;
    public ChatHotEmotionConfig chatHotEmotionConfig;
    public MyInfoGuide myInfoGuide;
    public boolean needUploadTrafficRecord = false;
    public ImageConfig imageConfig;
    public GvideoConfig videoConfig;
    public String publish_layer_pic;
    public GraphicsAnalysis graphicsAnalysis;

    public static class ChatHotEmotionConfig {
        /**
         * 请求的version
         */
        public int version = -1;
        /**
         * 多少热度启用动画
         */
        public int hotPoint = -1;
        public int webHotPoint = -1;
    }

    public static class MyInfoGuide {
        @Expose
        public String title;
        @Expose
        public String desc;
        @Expose
        public String icon;
        @Expose
        public String gotoStr;
        @Expose
        public String btnText;
        @Expose
        public int version;

    }

    /**
     * 时刻接口中和资源有关的字段
     */
    public static class MomentResourceConfig {
        /**
         * 表情包版本号
         */
        public int momentFaceVersion = -1;
        /**
         * 手势识别文件版本号
         */
        public int momentGestureVersion = -1;
        /**
         * 手势文件的下载url
         */
        public String momentGuestureUrl = null;

        /**
         * 滤镜组数据版本号
         */
        public int momentFilterVersion = -1;

        /**
         * 推荐头像版本号
         */
        public int recommendFaceVersion = -1;

        /**
         * 是否采用灰度图标识
         */
        public int recommendFaceGrey = 0;
    }

    public static class MomentEnterConfig {
        public int enterShow;
        public int filmShow;
        public String icon;
        public String title;
        public String text;
        public boolean notUseFace;
        public boolean hardwareDecode = false;
        public boolean highResolution = false;
        public boolean logMomentBuffer = false;
        public String fileExt;
        public String nearbyfilter;

        /**
         * Every read uses an opt-accessor, so absent keys give 0, false or an empty string. A null
         * jo makes the first optInt throw, and the catch turns that into a null return; otherwise
         * nothing in the try throws.
         */
        public static MomentEnterConfig fromJson(JSONObject jo) {
            MomentEnterConfig ret = null;
            try {
                ret = new MomentEnterConfig();

                ret.filmShow = jo.optInt("film_show");

                JSONObject item = jo.optJSONObject("moment_item");
                if (item != null) {
                    // enterShow becomes 1 only when a moment_item object exists; otherwise it
                    // keeps 0, and icon, title and text stay null.
                    ret.enterShow = 1;
                    ret.icon = item.optString("icon");
                    ret.title = item.optString("title");
                    ret.text = item.optString("text");
                }

                // Each flag is true only for an integer value of exactly 1: a missing key reads as
                // 0, and a value of 2 also gives false.
                ret.hardwareDecode = jo.optInt("decode_patch") == 1;
                ret.highResolution = jo.optInt("high_resolution") == 1;
                ret.logMomentBuffer = jo.optInt("debug_pause") == 1;
                ret.notUseFace = jo.optInt("not_use_face") == 1;
                ret.fileExt = jo.optString("ext", "mp4");
                // A missing or non-array "nearby_condition" leaves nearbyfilter null.
                JSONArray nearby = jo.optJSONArray("nearby_condition");
                if (nearby != null) {
                    ret.nearbyfilter = nearby.toString();
                }

            } catch (Exception e) {
                ret = null;
            }
            return ret;
        }

    }

    public static class MomentUnicomPackageConfig {
        public boolean showUnicomOption;
        public boolean unicomPackageOrdered;
        public String unicomPackageGoto;
        public String unicomPackageTip;

        /**
         * Follows the same pattern as MomentEnterConfig.fromJson: both flags default to false and
         * goto and tip to empty strings. A null jsonObject throws inside the try, so the method
         * returns null.
         */
        public static MomentUnicomPackageConfig fromJson(JSONObject jsonObject) {
            MomentUnicomPackageConfig config = null;
            try {
                config = new MomentUnicomPackageConfig();
                config.showUnicomOption = jsonObject.optBoolean("appear", false);
                config.unicomPackageOrdered = jsonObject.optBoolean("order", false);
                config.unicomPackageGoto = jsonObject.optString("goto");
                config.unicomPackageTip = jsonObject.optString("tip");
            } catch (Exception e) {
                config = null;
            }
            return config;
        }
    }

    public static class LocationControlConfig {
        public int controller_version = 0;

        /**
         * Never returns null. A null or empty string, or text that fails to parse, leaves
         * controller_version at 0, and parse errors are logged. Example: {"controller_version":3}
         * gives 3, and {} gives 0.
         */
        public static LocationControlConfig fromJson(String jsonStr) {
            LocationControlConfig config = new LocationControlConfig();
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // The fallback passed to optInt is the field's current value, so a missing key
                    // keeps the initializer's 0.
                    config.controller_version = jsonObject.optInt("controller_version", config.controller_version);
                } catch (Throwable ex) {
                    WowoLog.e(ex);
                }
            }
            return config;
        }
    }
    public static class MicroVideoConfig {
        public static final long DEFAULT_TIME_MS = 2000;
        public static final int MOPI_TYPE_0 = 0;
        public static final int MOPI_TYPE_1 = 1;
        public boolean use720PPreview;
        public boolean use720Record;
        public int longVideoDuration;
        public String longVideoMsg;
        public String faceClassId;
        public String faceId;
        public int mopiMode;
        public boolean usePreload;
        public long preloadTimeMs;
        public boolean needPlayLog;
        /**
         * These initializers are the values kept when phoneRate is missing or unparseable, and
         * each one matches the fallback passed to optInt in fromJson.
         */
        public int resolution = -1;
        public int bitRate;
        public int faceBeauty = 1;
        public int dynamicSticker = 1;
        public int maxStickerNumber = 3;
        public int faceBeautyVersion = 1;
        public int skinSmoothVersion = 1;
        public int faceBeautyDefaultLevel = 2;
        public int bigEyeThinFaceDefaultLevel = 2;
        /**
         * 控制是否左滑进个人页
         */
        public boolean videoSlideToProfile;

        public static MicroVideoConfig fromJson(@NonNull JSONObject jsonObject) {
            MicroVideoConfig ret = null;
            try {
                ret = new MicroVideoConfig();

                ret.use720PPreview = jsonObject.optInt("use720PPreview", 0) == 1;
                ret.use720Record = jsonObject.optInt("use720Record", 0) == 1;
                ret.mopiMode = jsonObject.optInt("mopiMode", MOPI_TYPE_0);
                // usePreload and needPlayLog default to true when absent; the 720 flags default to
                // false.
                ret.usePreload = jsonObject.optBoolean("usePreload", true);
                ret.preloadTimeMs = jsonObject.optLong("preloadTimeMs", DEFAULT_TIME_MS);
                ret.needPlayLog = jsonObject.optInt("needplaylog", 1) == 1;
                ret.bitRate = jsonObject.optInt("bitRate", 0);

                JSONObject longVideoJson = jsonObject.optJSONObject("longVideo");
                // The long-video settings apply only when longVideo.allow is exactly 1; otherwise
                // longVideoDuration stays 0 and longVideoMsg stays null.
                if (longVideoJson != null && longVideoJson.optInt("allow", 0) == 1) {
                    // maxduration is multiplied by 1000, so 15 becomes 15000; a missing
                    // maxduration gives 0.
                    ret.longVideoDuration = longVideoJson.optInt("maxduration", 0) * 1000;
                    ret.longVideoMsg = longVideoJson.optString("msg");
                }
                JSONObject faceJson = jsonObject.optJSONObject("default_face");
                if (faceJson != null) {
                    ret.faceClassId = faceJson.optString("classid");
                    ret.faceId = faceJson.optString("id");
                }
                // phoneRate is read as text and parsed again, so it may arrive either as a JSON
                // string or as an object. A missing key yields an empty string, that parse throws,
                // and the inner catch keeps the field defaults without discarding the rest of the
                // config.
                String phoneRate = jsonObject.optString("phoneRate");
                try {
                    JSONObject rate = new JSONObject(phoneRate);
                    ret.resolution = rate.optInt("resolution", -1);
                    ret.maxStickerNumber = rate.optInt("maxStickerNumber", 3);
                    ret.faceBeauty = rate.optInt("faceBeauty", 1);
                    ret.dynamicSticker = rate.optInt("dynamicSticker", 1);
                    ret.faceBeautyVersion = rate.optInt("faceBeautyVersion", 1);
                    ret.skinSmoothVersion = rate.optInt("skinSmoothVersion", 1);
                    ret.faceBeautyDefaultLevel = rate.optInt("faceBeautyDefaultLevel", 2);
                    ret.bigEyeThinFaceDefaultLevel = rate.optInt("bigEyeThinFaceDefaultLevel", 2);
                } catch (Exception e) {
                }
                // Read after the phoneRate block, so a bad phoneRate does not skip it.
                ret.videoSlideToProfile = jsonObject.optInt("leftslide") == 1;
            } catch (Exception e) {
                ret = null;
            }

            return ret;
        }
    }

    public static class GvideoConfig {
        public int width;
        public int height;
        public int max_bitrate;
        public int frame_rate;
        public int keep_alive_type;
        public int local_frame_rate;
        public int local_max_bitrate;
        public int local_min_bitrate;

        /**
         * fromJson uses these same numbers for missing keys and keeps them when its input is null.
         * fromServerJson keeps them only when its input is null.
         */
        public GvideoConfig() {
            this.width = 180;
            this.height = 320;
            this.max_bitrate = 150;
            this.frame_rate = 10;
            this.keep_alive_type = 1;
            this.local_frame_rate = 15;
            this.local_max_bitrate = 500;
            this.local_min_bitrate = 300;
        }

        /**
         * Writes the same short keys that fromJson reads, so toJson followed by fromJson restores
         * every field. An empty string comes back if building the object fails.
         */
        public String toJson() {
            String result = "";
            JSONObject data = new JSONObject();
            try {
                data.put("w", this.width);
                data.put("h", this.height);
                data.put("mb", this.max_bitrate);
                data.put("fr", this.frame_rate);
                data.put("kt", this.keep_alive_type);
                data.put("lfr", this.local_frame_rate);
                data.put("lmaxb", this.local_max_bitrate);
                data.put("lminb", this.local_min_bitrate);
                result = data.toString();
            } catch (Throwable ex) {
                WowoLog.e(ex);
            }
            return result;
        }

        /**
         * A null json makes the first optInt throw, and the catch leaves the constructor defaults,
         * so this never returns null.
         */
        public static GvideoConfig fromJson(JSONObject json) {
            GvideoConfig config = new GvideoConfig();
            try {
                config.width = json.optInt("w", 180);
                config.height = json.optInt("h", 320);
                config.max_bitrate = json.optInt("mb", 150);
                config.frame_rate = json.optInt("fr", 10);
                config.keep_alive_type = json.optInt("kt", 1);
                config.local_frame_rate = json.optInt("lfr", 15);
                config.local_max_bitrate = json.optInt("lmaxb", 500);
                config.local_min_bitrate = json.optInt("lminb", 300);
            } catch (Exception ex) {
                // do nothing
            }
            return config;
        }

        /**
         * Reads the long field names, and its fallbacks for missing keys differ from the
         * constructor's. An empty object gives 240x320, max_bitrate 100 and frame_rate 7, while a
         * null json gives the constructor's 180x320, 150 and 10.
         */
        public static GvideoConfig fromServerJson(JSONObject json) {
            GvideoConfig config = new GvideoConfig();
            if (json != null) {
                config.width = json.optInt("width", 240);
                config.height = json.optInt("height", 320);
                config.max_bitrate = json.optInt("max_bitrate", 100);
                config.frame_rate = json.optInt("frame_rate", 7);
                config.keep_alive_type = json.optInt("keep_alive_type", 1);
                config.local_frame_rate = json.optInt("local_frame_rate", 15);
                config.local_max_bitrate = json.optInt("local_max_bitrate", 500);
                config.local_min_bitrate = json.optInt("local_min_bitrate", 300);
            }
            return config;
        }
    }

    public static class ImageConfig {
        @Expose
        @SerializedName("imgquality")
        @NonNull
        public QualityConfig quality = new QualityConfig();

        @Expose
        @SerializedName("switch")
        public int useOptimize = 0;

        public String toJson() {
            return GsonUtils.g().toJson(this);
        }

        public static class QualityConfig {
            @Expose
            @SerializedName("feed")
            @NonNull
            public Quality feedQuality = new Quality();

            @Expose
            @SerializedName("chat")
            @NonNull
            public Quality chatQuality = new Quality();
        }

        /**
         * A key absent from the JSON keeps its default here, because Gson builds these classes
         * through their no-argument constructors, which run the initializers.
         */
        public static class Quality {
            @Expose
            @SerializedName("short")
            public int shortLimit = 720;
            @Expose
            @SerializedName("long")
            public int longLimit = 1080;
            @Expose
            @SerializedName("quality")
            public int quality = 70;
        }

        /**
         * Never returns null: a parse exception, or Gson returning null for null or empty input,
         * falls back to a new ImageConfig. Example:
         * {"switch":1,"imgquality":{"feed":{"quality":80}}} gives useOptimize 1, feed limits
         * 720/1080 with quality 80, and chat at all its defaults.
         */
        @NonNull
        public static ImageConfig fromJson(String json) {
            ImageConfig imageConfig = null;
            try {
                imageConfig = GsonUtils.g().fromJson(json, ImageConfig.class);
            } catch (Exception e) {
            }
            if (imageConfig == null) {
                imageConfig = new ImageConfig();
            }
            return imageConfig;
        }

    }

    public static class FontTextFeedConfig {

        public List<String> fontTextFeedBgs = new ArrayList<>();

        /**
         * bean must be non-null. The list goes under "data" in order, so ["a","b"] gives
         * {"data":["a","b"]}; a null list gives {}.
         */
        public static String toJson(FontTextFeedConfig bean) {
            JSONObject jsonObject = new JSONObject();
            if (bean.fontTextFeedBgs != null) {
                JSONArray jsonArray = new JSONArray();
                for (String url : bean.fontTextFeedBgs) {
                    jsonArray.put(url);
                }
                try {
                    jsonObject.put("data", jsonArray);
                } catch (JSONException e) {
                }
            }
            return jsonObject.toString();
        }

        /**
         * json must be non-null. Every entry of the "data" array is read as a string, in order. A
         * missing "data" gives an empty list. A "data" value that is not an array makes
         * getJSONArray throw; that error is logged and the list stays empty.
         */
        public static FontTextFeedConfig parseJson(JSONObject json) {
            WowoLog.i("zhoutianyu parseJson");
            FontTextFeedConfig config = new FontTextFeedConfig();
            if (json.has("data")) {
                try {
                    JSONArray jsonArray = json.getJSONArray("data");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        WowoLog.i("zhoutianyu parseJson" + jsonArray.getString(i));
                        config.fontTextFeedBgs.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    WowoLog.e(e);
                }
            }
            return config;
        }
    }

    public static class GraphicsAnalysis {
        public int open = 0;
        public int number = 0;
        public int type = -1;

        /**
         * Returns null for a null json, where GvideoConfig falls back to defaults. The "switch"
         * key feeds open, and absent keys give 0, 0 and -1.
         */
        public static GraphicsAnalysis fromJson(JSONObject json) {
            GraphicsAnalysis config = null;
            if (json != null) {
                config = new GraphicsAnalysis();
                config.open = json.optInt("switch", 0);
                config.number = json.optInt("number", 0);
                config.type = json.optInt("type", -1);
            }
            return config;
        }
    }
}
