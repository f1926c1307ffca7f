/*
 * Holds a wide set of media, capture and UI settings as public fields with defaults, plus nested
 * classes that each turn one JSON section into an object. The outer class does no parsing itself.
 * Each nested type reads its own keys with opt getters, so missing keys fall back to defaults. The
 * types differ on bad input: MomentConfig, VideoSettings and GuideConfig return null when an
 * exception escapes, SwitchConfig returns null for a null object, and ControllerConfig,
 * BitrateConfig and ImageQualityConfig always return an instance.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvetra.wwutil.GsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoConfig  {

    /**
     * These codes are kept as strings whose text is the number in the constant's name, so they
     * must be compared with equals against string values.
     */
    public static final String CODE_205 = "205";
    public static final String CODE_120 = "120";
    public static final String CODE_206 = "206";
    public static final String CODE_122 = "122";
    public static final String CODE_710 = "710";
    public static final String CODE_403 = "403";
    public static final String CODE_10002 = "10002";
    public static final String CODE_10001 = "10001";
    public static final String CODE_20000 = "20000";
    public static final String CODE_209 = "209";
    public static final String CODE_712 = "712";
    public static final String CODE_405 = "405";
    public static final String CODE_211 = "211";
    public static final String CODE_207 = "207";
    public static final String CODE_404 = "404";
    public static final String CODE_1048577 = "1048577";
    public static final String CODE_215 = "215";
    public static final String CODE_213 = "213";
    public static final String CODE_214 = "214";
    public static final String CODE_216 = "216";
    public static final String CODE_217 = "217";
    public static final String CODE_301 = "301";
    public static final String CODE_219 = "219";
    public static final String CODE_105 = "105";
    public static final String CODE_108 = "108";
    public static final String CODE_200 = "200";
    public static final String CODE_16384 = "16384";
    public static final String CODE_524288 = "524288";
    public static final String CODE_131072 = "131072";
    public static final String CODE_103 = "103";
    public static final String CODE_65536 = "65536";
    public static final String CODE_75 = "75";
    public static final String CODE_1200 = "1200";
    public static final String CODE_102 = "102";
    public static final String CODE_1313 = "1313";
    public static final String CODE_300 = "300";
    public static final String CODE_330 = "330";
    public static final String CODE_12 = "12";
    public static final String CODE_700 = "700";
    public static final String CODE_9527 = "9527";
    public static final String CODE_1048576 = "1048576";
    public static final String CODE_4096 = "4096";
    public static final String CODE_202 = "202";
    public static final String CODE_203 = "203";
    public static final String CODE_602 = "602";
    public static final String CODE_9528 = "9528";
    public static final String CODE_1001 = "1001";
    public static final String CODE_2097152 = "2097152";
    public static final String CODE_10000 = "10000";

    public BitrateConfig bitrateConfig;
    public ControllerConfig controller;


    public boolean debugPause;
    public int keepAliveType;
    public SwitchConfig switchConfig;
    public GuideConfig guideConfig;
    public ShareInfo shareInfo;





    public ImageQualityConfig imageQualityConfig;
    public int cameraRotation;
    public MomentConfig momentConfig;
    public VideoSettings videoSettings;
    public ImageList imageList;
    public ThresholdConfig thresholdConfig;
    public boolean useFaceDetect = false;



    public boolean useHardwareEncode;
    public boolean useFrontCamera;

    public long timeoutMs;


    public int minWidth;
    public int minHeight;
    public boolean isPreloaded = false;
    public boolean supportsLongVideo;
    public String lastTip = "";
    public String sessionId;
    public String extraInfo;
    public int frameRate;
    public boolean useBeauty;
    public boolean allowReplay;

    /**
     * Starts as an instance with its index fields at -1, so it is non-null unless reassigned.
     */
    public StickerConfig stickerConfig = new StickerConfig();

    public int maxStickers;

    public boolean isMuted = false;
    public int currentIndex = 0;
    public int selectedCount = 0;
    public boolean autoPlay = true;
    public boolean isLocked = false;
    public int cursorIndex = -1;
    public int selectedIndex = -1;
    public int loadCount;
    public boolean showGuide = true;
    public int retryCount;
    public String presetName;


    public boolean enableLog = false;
    public boolean isFirstLaunch = false;

    /**
     * Fifteen minutes in milliseconds: 1000 * 60 * 15 = 900000. The L suffix makes the final
     * product a long.
     */
    public long cacheDurationMs = 1000 * 60 * 15L;

    public static class MomentConfig {
        public int filmShow;
        public String icon;
        public String title;
        public String text;
        public boolean decodePatch;
        public boolean highResolution;
        public boolean debugPause;
        public boolean notUseFace;
        public String ext;
        public String nearbyCondition;
        public int momentType;

        /**
         * Reads one moment section. Any exception, including one from a null json, makes the whole
         * result null rather than a partial config.
         */
        public static MomentConfig parse(JSONObject json) {
            try {
                MomentConfig config = new MomentConfig();
                config.filmShow = json.optInt("film_show");
                JSONObject momentJson = json.optJSONObject("moment_item");
                if (null != momentJson) {
                    // momentType becomes 1 only when a moment_item object exists. Otherwise it
                    // stays 0, and icon, title and text stay null.
                    config.momentType = 1;
                    config.icon = momentJson.optString("icon");
                    config.title = momentJson.optString("title");
                    config.text = momentJson.optString("text");
                }
                // For these integer flags only the value 1 means true, so 2 or a missing key gives
                // false.
                config.decodePatch = 1 == json.optInt("decode_patch");

                config.highResolution = 1 == json.optInt("high_resolution");
                config.debugPause = 1 == json.optInt("debug_pause");
                config.notUseFace = 1 == json.optInt("not_use_face");

                // A missing ext falls back to mp4.
                config.ext = json.optString("ext", "mp4");
                // optJSONArray yields null when nearby_condition is missing or not an array.
                // nearbyCondition then stays null.
                JSONArray nearbyJson = json.optJSONArray("nearby_condition");
                config.nearbyCondition = null != nearbyJson ? nearbyJson.toString() : null;

                return config;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Plain fields marked with Expose; no parser in this class fills them.
     */
    public static class ShareInfo {

        @Expose
        public String link;
        @Expose
        public String title;
        @Expose
        public String description;
        @Expose
        public String url;
        @Expose
        public String icon;
        @Expose
        public int type;
    }


    public static class VideoSettings {
        public static final int MODE_DISABLED = 0;
        public static final int MODE_ENABLED = 1;
        public static final long DEFAULT_PRELOAD_MS = 2000L;

        public boolean use720Preview;
        public boolean use720Record;
        public int mopiMode;
        public int bitRate;
        public long preloadTimeMs;
        public boolean needPlaylog;
        public boolean usePreload;
        public int longVideoMaxDuration;
        public String longVideoMsg;
        public String defaultFaceClassId;
        public String defaultFaceId;
        public boolean leftSlide;

        /**
         * These phone-rate fields keep their defaults unless a parsable phoneRate object supplies
         * values.
         */
        public int resolution = -1;
        public int faceBeauty = 1;
        public int dynamicSticker = 1;
        public int maxStickerNumber = 3;
        public int faceBeautyVersion = 1;
        public int skinSmoothVersion = 1;
        public int faceBeautyDefaultLevel = 2;

        /**
         * 大眼瘦脸默认level
         */
        public int bigEyeDefaultLevel = 2;



        /**
         * The outer try turns any escaping exception, such as one from a null json, into a null
         * result. The inner try around phoneRate stops a bad nested value from discarding the rest
         * of the settings.
         */
        public static VideoSettings parse(JSONObject json) {
            try {
                VideoSettings settings = new VideoSettings();
                // use720PPreview and use720Record count as on only when they equal MODE_ENABLED;
                // missing keys read as 0 and give false.
                settings.use720Preview = json.optInt("use720PPreview", 0) == MODE_ENABLED;
                settings.use720Record = json.optInt("use720Record", 0) == MODE_ENABLED;
                settings.mopiMode = json.optInt("mopiMode", 0);
                // When their keys are missing, usePreload defaults to true, preloadTimeMs to
                // DEFAULT_PRELOAD_MS (2000) and needplaylog to enabled.
                settings.usePreload = json.optBoolean("usePreload", true);
                settings.preloadTimeMs = json.optLong("preloadTimeMs", DEFAULT_PRELOAD_MS);
                settings.needPlaylog = json.optInt("needplaylog", MODE_ENABLED) == MODE_ENABLED;
                settings.bitRate = json.optInt("bitRate", 0);

                JSONObject longVideo = json.optJSONObject("longVideo");
                if (longVideo != null && longVideo.optInt("allow", 0) == MODE_ENABLED) {//是否支持长视频
                    // maxduration arrives in seconds and is stored in milliseconds, e.g. 30
                    // becomes 30000. Without a longVideo section whose allow is 1, the duration
                    // stays 0 and the message stays null.
                    settings.longVideoMaxDuration = longVideo.optInt("maxduration", 0) * 1000;//毫秒
                    settings.longVideoMsg = longVideo.optString("msg");
                }
                JSONObject defaultFace = json.optJSONObject("default_face");
                if (defaultFace != null) {
                    settings.defaultFaceClassId = defaultFace.optString("classid");
                    settings.defaultFaceId = defaultFace.optString("id");
                }

                // phoneRate is read as text and parsed again as its own JSON object. A missing key
                // gives an empty string, whose parse throws, so every phone-rate field keeps its
                // field default.
                String phoneRate = json.optString("phoneRate");
                try {
                    JSONObject object = new JSONObject(phoneRate);
                    settings.resolution = object.optInt("resolution", -1);
                    settings.maxStickerNumber = object.optInt("maxStickerNumber", 3);
                    settings.faceBeauty = object.optInt("faceBeauty", 1);
                    settings.dynamicSticker = object.optInt("dynamicSticker", 1);
                    settings.faceBeautyVersion = object.optInt("faceBeautyVersion", 1);
                    settings.skinSmoothVersion = object.optInt("skinSmoothVersion", 1);
                    settings.faceBeautyDefaultLevel = object.optInt("faceBeautyDefaultLevel", 2);
                    // This field is filled from the key bigEyeThinFaceDefaultLevel, not from a key
                    // named after the field.
                    settings.bigEyeDefaultLevel = object.optInt("bigEyeThinFaceDefaultLevel", 2);
                } catch (Exception e) {
                    //do nothing
                }

                // A missing leftslide reads as 0, so left sliding is off by default.
                settings.leftSlide = json.optInt("leftslide") == MODE_ENABLED;

                return settings;
            } catch (Exception e) {
                return null;
            }
        }

    }

    public static class ControllerConfig {

        public int controllerVersion = 0;


        /**
         * Never returns null. A null or empty string returns the defaults at once, and a parse
         * error is logged while the defaults stay.
         */
        public static ControllerConfig parse(String jsonString) {
            ControllerConfig ctrlConfig = new ControllerConfig();
            if (TextUtils.isEmpty(jsonString)) {
                return ctrlConfig;
            }
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                ctrlConfig.controllerVersion = jsonObject.optInt("controller_version", ctrlConfig.controllerVersion);
            } catch (Throwable e) {
                LogUtils.logException(e);
            }
            return ctrlConfig;
        }
    }


    public static class BitrateConfig {
        public int width;
        public int height;
        public int maxBitrate;
        public int frameRate;
        public int keepAliveType;
        public int localMinBitrate;
        public int localMaxBitrate;
        public int localFrameRate;


        /**
         * These constructor values are the defaults, and parse repeats them as its fallbacks, e.g.
         * 180x320 at 10 frames.
         */
        public BitrateConfig() {
            width = 180;
            height = 320;
            maxBitrate = 150;
            frameRate = 10;
            keepAliveType = 1;
            localFrameRate = 15;
            localMaxBitrate = 500;
            localMinBitrate = 300;
        }


        /**
         * Writes the short keys that parse reads, so parse(new JSONObject(toJson2())) restores the
         * same values. Returns an empty string if writing fails.
         */
        public String toJson2() {
            JSONObject json = new JSONObject();
            try {
                json.put("w", width);
                json.put("h", height);
                json.put("mb", maxBitrate);
                json.put("fr", frameRate);
                json.put("kt", keepAliveType);
                json.put("lfr", localFrameRate);
                json.put("lmaxb", localMaxBitrate);
                json.put("lminb", localMinBitrate);
                return json.toString();
            } catch (Throwable e) {
                LogUtils.logException(e);
                return "";
            }
        }


        /**
         * Never returns null. A null json throws inside the try, and the exception is swallowed,
         * leaving the constructor defaults.
         */
        public static BitrateConfig parse(JSONObject json) {
            BitrateConfig config = new BitrateConfig();
            try {
                config.width = json.optInt("w", 180);
                config.height = json.optInt("h", 320);
                config.maxBitrate = json.optInt("mb", 150);
                config.frameRate = json.optInt("fr", 10);
                config.keepAliveType = json.optInt("kt", 1);
                config.localFrameRate = json.optInt("lfr", 15);
                config.localMaxBitrate = json.optInt("lmaxb", 500);
                config.localMinBitrate = json.optInt("lminb", 300);
            } catch (Exception e) {
                //ignore
            }
            return config;
        }


        /**
         * Reads the long key names, with different fallbacks from parse for missing keys: width
         * 240, max_bitrate 100 and frame_rate 7 instead of 180, 150 and 10. A null json returns
         * the constructor defaults.
         */
        public static BitrateConfig parseLegacy(JSONObject json) {
            BitrateConfig config = new BitrateConfig();
            if (json != null) {
                config.width = json.optInt("width", 240);
                config.height = json.optInt("height", 320);
                config.maxBitrate = json.optInt("max_bitrate", 100);
                config.frameRate = json.optInt("frame_rate", 7);
                config.keepAliveType = json.optInt("keep_alive_type", 1);
                config.localFrameRate = json.optInt("local_frame_rate", 15);
                config.localMaxBitrate = json.optInt("local_max_bitrate", 500);
                config.localMinBitrate = json.optInt("local_min_bitrate", 300);
            }
            return config;
        }
    }

    public static class SwitchConfig {
        public int switchEnabled = 0;
        public int number = 0;
        public int type = -1;

        /**
         * Returns null for a null json, so callers must check the result. Otherwise missing keys
         * give switch 0, number 0 and type -1.
         */
        public static SwitchConfig parse(JSONObject json) {
            if (json == null) {
                return null;
            } else {
                SwitchConfig config = new SwitchConfig();
                config.switchEnabled = json.optInt("switch", 0);
                config.number = json.optInt("number", 0);
                config.type = json.optInt("type", -1);
                return config;
            }
        }
    }


    /**
     * All three bounds start at -1, and no parser here sets them.
     */
    public static class ThresholdConfig {
        public int min = -1;
        public int max = -1;
        public int step = -1;
    }

    /**
     * No parser here fills these fields; the indexes start at -1, label at null and flags at 0.
     */
    public static class StickerConfig {
        public int startIndex = -1;
        public int endIndex = -1;
        public String label = null;
        public int colorIndex = -1;
        public int styleIndex = -1;
        public int flags = 0;
    }

    public static class ImageList {
        public List<String> items = new ArrayList<>();

        /**
         * Writes {"data":[...]} in item order, e.g. items a and b give {"data":["a","b"]}. A null
         * items list writes {}. The list argument itself must be non-null.
         */
        public static String toJson(ImageList list) {
            JSONObject json = new JSONObject();
            if (list.items != null) {
                JSONArray data = new JSONArray();
                for (String item : list.items) {
                    data.put(item);
                }
                try {
                    json.put("data", data);
                } catch (JSONException e) {
                    //ignore
                }
            }
            return json.toString();
        }

        /**
         * Reads the shape that toJson writes. A missing data key gives an empty list. A
         * JSONException is logged and stops the loop, keeping the items added before it. json must
         * be non-null, since has is called on it outside any try.
         */
        public static ImageList parse(JSONObject json) {
            LogUtils.logInfo("jdoe parseJson");
            ImageList imageList = new ImageList();
            if (json.has("data")) {
                try {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0, count = data.length(); i < count; ++i) {
                        LogUtils.logInfo("jdoe parseJson" + data.getString(i));
                        imageList.items.add(data.getString(i));
                    }
                } catch (JSONException e) {
                    LogUtils.logException(e);
                }
            }
            return imageList;
        }
    }

    public static class ImageQualityConfig {

        @NonNull
        @Expose
        @SerializedName("imgquality")
        public QualityGroup qualityGroup = new QualityGroup();

        @Expose
        @SerializedName("switch")
        public int enabled = 0;

        /**
         * Serialises through the shared Gson, using the SerializedName keys imgquality and switch.
         */
        public String toJson3() {
            return GsonUtils.getGson().toJson(this);
        }

        /**
         * Never returns null: if Gson throws, or returns null as it does for empty input, a
         * default instance is returned.
         */
        @NonNull
        public static ImageQualityConfig fromJson3(String json) {
            ImageQualityConfig res = null;
            try {
                res = GsonUtils.getGson().fromJson(json, ImageQualityConfig.class);
            } catch (Exception e) {
                //ignore
            }
            return res != null ? res : new ImageQualityConfig();
        }

        /**
         * Both groups start as default SizeConfig instances, so feed and chat sizes exist before
         * any parsing.
         */
        public static class QualityGroup {
            @NonNull
            @Expose
            @SerializedName("feed")
            public SizeConfig feedQuality = new SizeConfig();
            @NonNull
            @Expose
            @SerializedName("chat")
            public SizeConfig chatQuality = new SizeConfig();
        }

        /**
         * The defaults of 720 for the short side, 1080 for the long side and quality 70 apply to
         * any key absent from the parsed JSON.
         */
        public static class SizeConfig {
            @Expose
            @SerializedName("short")
            public int shortSide = 720;
            @Expose
            @SerializedName("long")
            public int longSide = 1080;
            @Expose
            @SerializedName("quality")
            public int quality = 70;
        }
    }

    public static class GuideConfig {
        public boolean appear;
        public boolean order;
        public String gotoUrl;
        public String tip;

        /**
         * Returns null on any exception, such as one from a null json. Missing booleans give
         * false, and a missing goto or tip gives an empty string.
         */
        public static GuideConfig parse(JSONObject json) {
            try {
                GuideConfig config = new GuideConfig();
                config.appear = json.optBoolean("appear", false);
                config.order = json.optBoolean("order", false);
                config.gotoUrl = json.optString("goto");
                config.tip = json.optString("tip");

                return config;
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Both flags start false, and nothing in this class changes them.
     */
    public boolean hasShown = false;
    public boolean isUpgrading = false;
}
