/*
 * Static helpers built on the applicationContext inherited from DataKit. They cover package name,
 * version codes, a device-id digest, fields of the signed-in user, photo-key-to-URL builders, the
 * clipboard, and a cached device performance score. User getters walk WowoBaseApplication's user
 * bean and return "", "0" or -1 when any link is null. The performance score is cached in a static
 * field, loaded from the DB user record; if none is stored there, a DevicePerformanceTask is
 * scheduled and a mid value is returned meanwhile. A static image list lets one caller hand
 * MNImage items to another by reference.
 */
package com.talvetra.framework;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talvetra.framework.base.GcHelper;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.DigestUtils;
import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.RuntimeConfig;
import com.talvetra.wwutil.StringUtils;
import com.lanrerix.basedataobjectbox.base.app.DBUserData;
import com.lanrerix.basedataobjectbox.base.util.DataKit;
import com.meituan.android.walle.WalleChannelReader;
import com.dorviria.scan.bean.MNImage;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActivityTracker;
import unnamed.AppUtils;
import unnamed.BuildEnv;
import unnamed.DevicePerformanceTask;
import unnamed.ToastUtil;
import unnamed.WowoService;

public class WowoUtils extends DataKit {

    public static Context getAppContext() {
        return applicationContext;
    }

    /**
     * The cast throws ClassCastException if the inherited context is not a WowoBaseApplication, so
     * every user-info helper below depends on that.
     */
    public static WowoBaseApplication getWowoApplication() {
        return (WowoBaseApplication) getAppContext();
    }

    /**
     * 包名，去掉 ':' 之后的进程后缀。
     */
    private static String processName;

    /**
     * The package name is computed lazily once and then cached. It is cut at the last ':', so
     * "a.b:push" becomes "a.b". There is no synchronization, but concurrent first calls simply
     * compute the same value.
     */
    public static String getProcessName() {
        if (processName == null) {
            processName = getAppContext().getPackageName();
            if (processName.indexOf(":") >= 0) {
                processName = processName.substring(0, processName.lastIndexOf(":"));
            }
        }
        return processName;
    }

    public static String getSecureId() {
        return getSecureIdValue();
    }

    /**
     * Hashes the IMEI from DeviceUtils with DigestUtils. When StringUtils.isNotEmpty rejects the
     * IMEI, it returns "" instead of a digest.
     */
    public static String getSecureIdValue() {
        String uuid = DeviceUtils.getImei();
        if (StringUtils.isNotEmpty(uuid)) {
            return DigestUtils.digest(uuid);
        }
        return "";
    }

    public static String getDeviceId() {
        return WowoKit.getDeviceId();
    }

    /**
     * This method and getBuildChannel both return RuntimeConfig.innerVersionCode, not the Walle
     * channel, while getInnerVersionCode reads a string resource instead.
     */
    public static int getChannelCode() {
        return RuntimeConfig.innerVersionCode;
    }

    /**
     * Parses R.string.inner_version_code as an int. A missing resource or non-numeric text is
     * logged and yields 0.
     */
    public static int getInnerVersionCode() {
        int channelCode = 0;
        try {
            channelCode = Integer.parseInt(DisplayUtils.getString2(R.string.inner_version_code));
        } catch (Exception e) {
            MDLog.printErrStackTrace("common_exception", e);
        }
        return channelCode;
    }

    /**
     * Reads versionCode from this package's PackageInfo. Any exception, such as
     * NameNotFoundException, is logged and gives 0.
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (Exception e) {
            MDLog.printErrStackTrace("common_exception", e);
        }
        return versionCode;
    }

    public static int getBuildChannel() {
        return RuntimeConfig.innerVersionCode;
    }

    /**
     * Catches Throwable rather than Exception and returns "" on failure. It can also return null
     * if PackageInfo.versionName is null.
     */
    public static String getVersionName() {
        String versionName = "";
        try {
            versionName = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
        } catch (Throwable e) {
            MDLog.printErrStackTrace("common_exception", e);
        }
        return versionName;
    }

    /**
     * Only wowoId is filled in, and it is "" when no user is signed in.
     */
    public static GcHelper createUserBase() {
        GcHelper user = new GcHelper();
        user.wowoId = getWowoId();
        return user;
    }

    /**
     * Checks userBean, userInfo, base and the id in order, so a null at any link returns "" rather
     * than throwing. The same pattern is repeated in the next three getters.
     */
    public static String getWowoId() {
        if (getWowoApplication().getUserBean() == null || getWowoApplication().getUserBean().getUserInfo() == null
                || getWowoApplication().getUserBean().getUserInfo().base == null
                || TextUtils.isEmpty(getWowoApplication().getUserBean().getUserInfo().base.getWowoId())) {
            return "";
        } else {
            return getWowoApplication().getUserBean().getUserInfo().base.getWowoId();
        }
    }

    public static String getUserEncryptId() {
        if (getWowoApplication().getUserBean() == null || getWowoApplication().getUserBean().getUserInfo() == null
                || getWowoApplication().getUserBean().getUserInfo().base == null
                || TextUtils.isEmpty(getWowoApplication().getUserBean().getUserInfo().base.getUserEncryptId())) {
            return "";
        } else {
            return getWowoApplication().getUserBean().getUserInfo().base.getUserEncryptId();
        }
    }

    public static String getHeadPhotoUrl() {
        if (getWowoApplication().getUserBean() == null || getWowoApplication().getUserBean().getUserInfo() == null
                || getWowoApplication().getUserBean().getUserInfo().base == null
                || TextUtils.isEmpty(getWowoApplication().getUserBean().getUserInfo().base.getHeadPhoto())) {
            return "";
        } else {
            return getWowoApplication().getUserBean().getUserInfo().base.getHeadPhoto();
        }
    }

    public static String getNickName() {
        if (getWowoApplication().getUserBean() == null || getWowoApplication().getUserBean().getUserInfo() == null
                || getWowoApplication().getUserBean().getUserInfo().base == null
                || TextUtils.isEmpty(getWowoApplication().getUserBean().getUserInfo().base.getNickName())) {
            return "";
        } else {
            return getWowoApplication().getUserBean().getUserInfo().base.getNickName();
        }
    }

    /**
     * Returns -1 both when the user chain is null and when the stored mobile is zero or negative,
     * so -1 means "no usable number".
     */
    public static long getMobileNumber() {
        if (getWowoApplication().getUserBean() == null || getWowoApplication().getUserBean().getUserInfo() == null
                || getWowoApplication().getUserBean().getUserInfo().base == null
                || getWowoApplication().getUserBean().getUserInfo().base.getMobile() <= 0) {
            return -1;
        } else {
            return getWowoApplication().getUserBean().getUserInfo().base.getMobile();
        }
    }

    private final static String PIC_PREFIX = "wowo_pic";
    private final static String IMAGE_BASE_URL = "http://images.cdn.example/";
    private final static String SUFFIX_SMALL = "_S.jpg";
    private final static String SUFFIX_MEDIUM = "_M.jpg";
    private final static String SUFFIX_BIG = "_B.jpg";
    private final static String SUFFIX_LARGE = "_L.jpg";
    private final static String OSS_BASE_URL = "http://public-bucket.storage.example/";
    private final static String JPG_SUFFIX = ".jpg";
    private final static String THUMB_200_SUFFIX = ".jpg?x-oss-process=image/resize,w_200/quality,q_80";
    private final static String THUMB_400_SUFFIX = ".jpg?x-oss-process=image/resize,w_400/quality,q_80";

    /** The image hosts, or the server that -Dwowo.image.baseUrl names for both. */
    private static String host(String base) {
        return System.getProperty("wowo.image.baseUrl", base);
    }


    @Deprecated // 请使用toLargeImage
    public static String toLargeImageUrl(String photo) {
        String url = "null";
        if (TextUtils.isEmpty(photo)) {
            url = "";
        } else if (photo.contains(PIC_PREFIX)) {
            url = host(IMAGE_BASE_URL) + photo + SUFFIX_LARGE;
        } else if (photo.startsWith("http") || photo.startsWith("https")) {
            url = photo;
        } else {
            url = host(OSS_BASE_URL) + photo + JPG_SUFFIX;
        }
        return url;
    }

    /**
     * 获取大图
     */
    public static String toLargeImage(String photo) {
        String url = "null";
        if (TextUtils.isEmpty(photo)) {
            url = "";
        } else if (photo.contains(PIC_PREFIX)) {
            url = host(IMAGE_BASE_URL) + photo + SUFFIX_LARGE;
        } else if (photo.startsWith("http") || photo.startsWith("https")) {
            url = photo;
        } else {
            url = host(OSS_BASE_URL) + photo + JPG_SUFFIX;
        }
        return url;
    }

    /**
     * The "wowo_pic" check comes before the pass-through check, so "x/wowo_pic1" still gets the
     * image host and "_S.jpg". Any other value containing ':', "http" or '/' is treated as a full
     * URL. A bare key such as "abc" becomes the OSS URL for "abc.jpg" with a resize to width 200
     * and quality 80.
     */
    public static String toSmallImageUrl(String photo) {
        // Empty or null input is returned as "", as in the other helpers.
        if (TextUtils.isEmpty(photo)) {
            return "";
        }
        String url = "null";
        if (photo.contains(PIC_PREFIX)) {
            url = host(IMAGE_BASE_URL) + photo + SUFFIX_SMALL;
        } else if (photo.contains(":") || photo.contains("http") || photo.contains("/")) {
            url = photo;
        } else {
            url = host(OSS_BASE_URL) + photo + THUMB_200_SUFFIX;
        }
        return url;
    }

    /**
     * 获取中图
     */
    public static String toMediumImageUrl(String photo) {
        String url = "null";
        if (TextUtils.isEmpty(photo)) {
            url = "";
        } else if (photo.contains(PIC_PREFIX)) {
            url = host(IMAGE_BASE_URL) + photo + SUFFIX_MEDIUM;
        } else if (photo.contains(":") || photo.contains("http") || photo.contains("/")) {
            url = photo;
        } else {
            if (TextUtils.isEmpty(photo)) {
                return "";
            }
            url = host(OSS_BASE_URL) + photo + THUMB_400_SUFFIX;
        }
        return url;
    }

    /**
     * The branches are the same as in toMediumImageUrl, so the two must be kept in step by hand.
     */
    public static String toMediumImage(String photo) {
        String url = "null";
        if (TextUtils.isEmpty(photo)) {
            url = "";
        } else if (photo.contains(PIC_PREFIX)) {
            url = host(IMAGE_BASE_URL) + photo + SUFFIX_MEDIUM;
        } else if (photo.contains(":") || photo.contains("http") || photo.contains("/")) {
            url = photo;
        } else {
            if (TextUtils.isEmpty(photo)) {
                return "";
            }
            url = host(OSS_BASE_URL) + photo + THUMB_400_SUFFIX;
        }
        return url;
    }

    public static String toLargeImageUrlPlain(String photo) {
        if (TextUtils.isEmpty(photo)) {
            return "";
        }
        String url = "null";
        if (photo.contains(PIC_PREFIX)) {
            url = host(IMAGE_BASE_URL) + photo + SUFFIX_LARGE;
        } else if (photo.contains(":") || photo.contains("http") || photo.contains("/")) {
            url = photo;
        } else {
            if (TextUtils.isEmpty(photo)) {
                return "";
            }
            url = host(OSS_BASE_URL) + photo;
        }
        return url;
    }

    public static Activity getCurrentActivity() {
        return ActivityTracker.getInstance().getCurrentActivity();
    }

    /**
     * A null input returns without showing a toast. Otherwise the text is placed on the primary
     * clip with an empty label, and then the toast is shown.
     */
    public static void copyToClipboard(CharSequence content) {
        if (content == null) {
            return;
        }

        ClipboardManager clipboardManager = (ClipboardManager) getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", content);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtil.show("复制成功");
    }

    /**
     * Returns "" for both a missing user bean and an empty session id.
     */
    public static String getSessionId2() {
        if (getWowoApplication().getUserBean() == null || TextUtils.isEmpty(getWowoApplication().getUserBean().getSessionId())) {
            return "";
        } else {
            return getWowoApplication().getUserBean().getSessionId();
        }
    }

    /**
     * "0" stands for missing user data. Otherwise the int gender is turned into its decimal
     * string, so 1 becomes "1".
     */
    public static String getGenderCode() {
        if (getWowoApplication().getUserBean() == null || getWowoApplication().getUserBean().getUserInfo() == null
                || getWowoApplication().getUserBean().getUserInfo().base == null) {
            return "0";
        } else {
            int gender = getWowoApplication().getUserBean().getUserInfo().base.getGender();
            return gender + "";
        }
    }

    public static String getWalleChannel() {
        return WalleChannelReader.getChannel(getWowoApplication());
    }


    /**
     * Both flags must be set: a debuggable build with devMode off counts as not debug.
     */
    public static boolean isDebugBuild() {
        return BuildEnv.debuggable && BuildEnv.devMode;
    }

    //scan模块间的图传递
    private static List<MNImage> imageList;

    public static void setImageList(List<MNImage> list) {
        imageList = list;
    }

    public static List<MNImage> getImageList() {
        return imageList;
    }

    /**
     * Scores below 7.0 count as low end, 7.0 up to just under 8.5 as mid end, and 8.5 or more as
     * high end.
     */
    public static final float MID_DEVICE_SCORE = 7.0f;
    public static final float HIGH_DEVICE_SCORE = 8.5f;
    /**
     * -1 marks "not loaded". Only positive scores are ever written here, so once set it stays
     * positive.
     */
    private static float devicePerformanceScore = -1;

    /**
     * Returns the cached score first. Otherwise it reads the DB user record and caches that score
     * if it is positive. If not, it schedules a DevicePerformanceTask on WowoService with 2 as the
     * first argument and returns 7.0 without caching, so every call schedules another task until a
     * score is stored.
     */
    public static float getDevicePerformanceScoreValue() {
        if (devicePerformanceScore > 0) {//内存里优先取中间变量（非线程安全），首次启动没有该数值
            return devicePerformanceScore;
        } else {//DB取如果DB里也没有则任务获取并发给前台一个中值。
            DBUserData data = DataKit.getDataApplication().getUserDataEntity();
            float score = data.devicePerformanceScore;
            if (score > 0) {
                devicePerformanceScore = score;
            } else {
                WowoService.execute(2, new DevicePerformanceTask());
                return MID_DEVICE_SCORE;
            }
            return devicePerformanceScore;
        }
    }

    /**
     * Loads the score in the same way as getDevicePerformanceScoreValue, but returns the label
     * "未知" instead of a mid score while the score is unknown. For example, a DB score of 8.0 is
     * cached and labelled "中端机".
     */
    public static String getDevicePerformanceLevel() {
        if (devicePerformanceScore < 0) {
            DBUserData data = DataKit.getDataApplication().getUserDataEntity();
            float score = data.devicePerformanceScore;
            if (score > 0) {
                devicePerformanceScore = score;
            } else {
                WowoService.execute(2, new DevicePerformanceTask());
                return "未知";
            }
        }

        // A score of exactly 7.0 is reported as mid end here, matching isLowEndDevice.
        if (devicePerformanceScore >= HIGH_DEVICE_SCORE) {
            return "高端机";
        } else if (devicePerformanceScore >= MID_DEVICE_SCORE) {
            return "中端机";
        } else {
            return "低端机";
        }
    }

    /**
     * While the score is unknown this sees 7.0 and returns false, and isHighEndDevice also returns
     * false in that state.
     */
    public static boolean isLowEndDevice() {
        return getDevicePerformanceScoreValue() < MID_DEVICE_SCORE;
    }

    public static boolean isHighEndDevice() {
        return getDevicePerformanceScoreValue() >= HIGH_DEVICE_SCORE;
    }

    /**
     * Returns true for a mobile number in the block from 16020000000 inclusive up to 16021000000
     * exclusive, or for one fixed number. Otherwise it returns AppUtils.debugMode. A missing
     * number is -1 and falls through to debugMode.
     */
    public static boolean isSpecialUser() {
        boolean option = AppUtils.debugMode;
        long mobile = getMobileNumber();
        if (mobile >= 16020000000L && mobile < 16021000000L) {
            return true;
        } else if (mobile == 18600546002L) {
            return true;
        }
        return option;
    }

    /**
     * Starts true and is a separate flag from AppContext.enabled. Being an AtomicBoolean, it can
     * be read and set from any thread without locking.
     */
    public static AtomicBoolean enabled = new AtomicBoolean(true);
}
