/*
 * Static helpers built on the applicationContext field inherited from DataKit. They cover package
 * and version lookups, a hashed device id, fields of the current user read null-safely from the
 * WowoBaseApplication's user bean, photo URLs built from bare names, clipboard copy and IM
 * connection state. getContext and getApp return applicationContext unchecked, so it must be set
 * before any context-based call. Version lookups log failures and fall back to 0 or "", and user
 * getters fall back to "" or -1 when a field is missing.
 */
package com.talvetra.framework;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.talvetra.framework.base.BaseUser;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.im.IMJStatus;
import com.talvetra.framework.utils.DeviceUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.BuildInfo;
import com.talvetra.wwutil.DataUtil;
import com.talvetra.wwutil.StringUtils;
import com.talvetra.wwutil.UIUtils;
import com.talvetra.wwutil.toast.Toaster;
import com.lanrerix.basedataobjectbox.base.util.DataKit;

public class WowoKit extends DataKit {

    /**
     * Bare photo names are placed between this prefix and one of the suffixes below to form a full
     * URL.
     */
    private final static String PHOTO_PREFIX = "http://photos.example/"; //前缀
    private final static String PHOTO_SUBFIX = ".jpg";   //后缀
    /**
     * The head and chat suffixes already carry ".jpg" plus a resize and quality query, so they
     * replace PHOTO_SUBFIX rather than follow it; for example, getHeadPhoto turns "abc" into the
     * prefix + "abc.jpg?..." with the 200-width query.
     */
    private final static String PHOTO_HEAD_200_200 = ".jpg?x-oss-process=image/resize,w_200/quality,q_80";
    private final static String PHOTO_CHAT_400_400 = ".jpg?x-oss-process=image/resize,w_400/quality,q_80";
    /**
     * Filled on the first getPackageName call and never reset afterwards.
     */
    private static String sPackageName = null;

    public static Context getContext() {
        return applicationContext;
    }

    public static WowoBaseApplication getApp() {
        // Throws ClassCastException if the application object is not a WowoBaseApplication.
        return (WowoBaseApplication) applicationContext;
    }

    public static String getPackageName() {
        if (sPackageName == null) {
            sPackageName = applicationContext.getPackageName();
            // Keeps only the part before the last ':', so "x.y:push" becomes "x.y"; a name without
            // ':' is kept whole.
            if (sPackageName.indexOf(":") >= 0) {
                sPackageName = sPackageName.substring(0, sPackageName.lastIndexOf(":"));
            }
        }
        return sPackageName;
    }

    public static String getIMDeviceId() {
        return getDeviceId();
    }

    public static String getDeviceId() {
        // The IMEI is returned only as its md5 hash, never raw, and an empty string is returned
        // when there is no IMEI.
        String rst = DeviceUtils.getImei();
        if (DataUtil.hasValue(rst)) {
            return StringUtils.md5(rst);
        } else {
            return "";
        }
    }

    public static String getUserAgent() {
        return DeviceUtils.getUserAgent();
    }

    public static int getHotFixVersionCode() {
        return BuildInfo.INNER_VERSION;
    }

    public static int getBaseVersionCode() {
        int versionCode = 0;
        try {
            // The version is read from a string resource; a non-numeric value is logged and 0 is
            // returned.
            String strVersion = UIUtils.getString(R.string.inner_version_code);
            versionCode = Integer.parseInt(strVersion);
        } catch (Exception e) {
            MDLog.printErrStackTrace("common_exception", e);
        }
        return versionCode;
    }

    public static int getOutVersionCode() {
        int versionCode = 0;
        try {
            // The version code is read for this app's own package; any failure is logged and 0 is
            // returned.
            PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            MDLog.printErrStackTrace("common_exception", e);
        }
        return versionCode;
    }

    public static String getVersionName() {
        String version = "";
        try {
            PackageInfo pinfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            version = pinfo.versionName;
        } catch (Throwable tr) {
            MDLog.printErrStackTrace("common_exception", tr);
        }
        return version;
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public static BaseUser getCurrentUser() {
        // BaseUser's default id "100000" is always overwritten, so with no user bean loaded the id
        // is "", while the name, avatar, sex and age keep their defaults.
        BaseUser tmp = new BaseUser();
        tmp.id = tryGetCurrentUserId();
        return tmp;
    }

    /**
     * 获取当前登录用户id
     *
     * @return
     */
    public static String tryGetCurrentUserId() {
        // Each link of the chain is null-checked before the next is read, and an empty wowoId
        // counts as missing, so callers get "" rather than null or an exception.
        if (getApp().getUserBean() != null
                && getApp().getUserBean().getUserInfo() != null
                && getApp().getUserBean().getUserInfo().base != null
                && !TextUtils.isEmpty(getApp().getUserBean().getUserInfo().base.getWowoId())) {
            return getApp().getUserBean().getUserInfo().base.getWowoId();
        }
        return "";
    }

    /**
     * 获取当前登录用户头像
     *
     * @return
     */
    public static String tryGetCurrentUserHeadPhoto() {
        // Uses the same null-safe chain as tryGetCurrentUserId, but reads the head photo.
        if (getApp().getUserBean() != null
                && getApp().getUserBean().getUserInfo() != null
                && getApp().getUserBean().getUserInfo().base != null
                && !TextUtils.isEmpty(getApp().getUserBean().getUserInfo().base.getHeadPhoto())) {
            return getApp().getUserBean().getUserInfo().base.getHeadPhoto();
        }
        return "";
    }

    /**
     * 获取当前登录用户昵称
     *
     * @return
     */
    public static String tryGetCurrentUserName() {
        // Uses the same null-safe chain, reading the nickname; an empty name gives "".
        if (getApp().getUserBean() != null
                && getApp().getUserBean().getUserInfo() != null
                && getApp().getUserBean().getUserInfo().base != null
                && !TextUtils.isEmpty(getApp().getUserBean().getUserInfo().base.getNickName())) {
            return getApp().getUserBean().getUserInfo().base.getNickName();
        }
        return "";
    }

    /**
     * 获取当前登录用户手机号
     *
     * @return
     */
    public static long tryGetCurrentUserPhone() {
        // Zero and negative mobile values count as absent, so -1 is the only "no phone" result a
        // caller needs to check for.
        if (getApp().getUserBean() != null
                && getApp().getUserBean().getUserInfo() != null
                && getApp().getUserBean().getUserInfo().base != null
                && getApp().getUserBean().getUserInfo().base.getMobile() > 0) {
            return getApp().getUserBean().getUserInfo().base.getMobile();
        }
        return -1;
    }


    /**
     * 非完整地址时拼接前缀与后缀
     *
     * @param src
     * @return
     */
    @Deprecated
    public static String getPhotoUrl(String src) {
        // Null or empty input gives "", input starting with "http" is returned unchanged, and a
        // bare name like "abc" becomes the prefix + "abc.jpg".
        String imgUrl = "";
        if (TextUtils.isEmpty(src)) {
            imgUrl = "";
        } else if (src.startsWith("http") || src.startsWith("https")) {
            imgUrl = src;
        } else {
            imgUrl = PHOTO_PREFIX + src + PHOTO_SUBFIX;
        }
        return imgUrl;
    }

    public static String getHeadPhoto(String src) {
        String imgUrl = "";
        if (TextUtils.isEmpty(src)) {
            src = "";
        }
        // Any value containing ':', "http" or '/' is treated as already complete and returned as
        // is; otherwise the 200-width head suffix is appended.
        if (src.contains(":") || src.contains("http") || src.contains("/")) {
            imgUrl = src;
            return imgUrl;
        }
        imgUrl = PHOTO_PREFIX + src + PHOTO_HEAD_200_200;
        return imgUrl;
    }

    public static String getChatPhoto400(String src) {
        String imgUrl = "";
        if (TextUtils.isEmpty(src)) {
            src = "";
        }
        if (src.contains(":") || src.contains("http") || src.contains("/")) {
            imgUrl = src;
            return imgUrl;
        }
        // An empty name gives "", and "abc" gives the prefix + "abc" + the 400-width chat suffix.
        imgUrl = TextUtils.isEmpty(src) ? "" : PHOTO_PREFIX + src + PHOTO_CHAT_400_400;
        return imgUrl;
    }

    public static String getPhotoUrlIfNeed(String src) {

        String imgUrl = "";
        if (TextUtils.isEmpty(src)) {
            src = "";
        }
        if (src.contains(":") || src.contains("http") || src.contains("/")) {
            imgUrl = src;
            return imgUrl;
        }
        // Builds the same 400-width URL as getChatPhoto400 for bare names and passes full URLs and
        // paths through.
        imgUrl = TextUtils.isEmpty(src) ? "" : PHOTO_PREFIX + src + PHOTO_CHAT_400_400;

        return imgUrl;
    }


    public static String getGifUrlIfNeed(String src) {
        String imgUrl = "";
        if (TextUtils.isEmpty(src)) {
            src = "";
        }
        if (src.contains(":") || src.contains("http") || src.contains("/")) {
            imgUrl = src;
            return imgUrl;
        }
        // Bare names get only the prefix, with no extension or resize query, so "abc.gif" becomes
        // the prefix + "abc.gif".
        imgUrl = TextUtils.isEmpty(src) ? "" : PHOTO_PREFIX + src;

        return imgUrl;
    }


    public static void setClipboardText(CharSequence text) {
        // Null text is ignored without a toast; otherwise the text is copied under an empty label
        // and a success toast is shown.
        if (text != null) {
            ClipboardManager clipboard = (ClipboardManager)
                    getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", text);
            clipboard.setPrimaryClip(clip);
            Toaster.show("复制成功");
        }
    }


    public static String tryGetCurrentUserSession() {

        // The session is read from the app's user bean, not from AccountManager, and "" is
        // returned when it is absent or empty.
        if (getApp().getUserBean() != null && !TextUtils.isEmpty(getApp().getUserBean().getSessionId())) {
            return getApp().getUserBean().getSessionId();
        }
        return "";
    }


    public static boolean isIMConnected() {
        // Both IMJStatus flags must be true for the connection to count.
        return IMJStatus.isConnected && IMJStatus.realStatus;
    }
}
