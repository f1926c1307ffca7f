/*
 * Static helpers that read device, SIM, network, locale and app-version facts from the Android
 * framework, system files and a hidden system-properties class. Many of them fall back to an empty
 * string, zero or null when a service or lookup fails instead of throwing. Telephony and Wi-Fi
 * helpers fetch their system service through AppContext on every call. Only isFlyme and
 * getUserAgent keep results in static fields, so those two values stay fixed for the process after
 * the first computation. getUserAgent is built from several other getters here: version name,
 * inner version code, cleaned model, OS version, locale and market source.
 */
package com.talvetra.wwutil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.app.AppContext;
import com.talvetra.wwutil.log.Log4Android;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息类
 */
public class BaseDeviceUtils {


    /**
     * True on API level 16 or higher.
     */
    public static boolean isJBVsersion() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * 版本
     *
     * @return 4.4
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Tri-state cache for isFlyme: -1 means not yet checked, 0 means no and 1 means yes; being
     * static, it is shared by every caller for the life of the process.
     */
    private static int isFlyme = -1;

    public static boolean isFlyme() {
        if (isFlyme != -1) {
            return isFlyme == 1;
        }
        // Set to 0 before reading, so if the file can't be opened or parsed the negative result is
        // cached and the file is not read again.
        isFlyme = 0;
        FileInputStream in = null;
        try {
            Properties prop = new Properties();
            in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(in);
            String facturer = prop.getProperty("ro.product.manufacturer", null);
            String brand = prop.getProperty("ro.product.brand", null);
            // A fixed vendor name must match exactly and case-sensitively in either the
            // manufacturer or the brand property; a missing property (null) never matches.
            if (TextUtils.equals(facturer, "Meizu") || TextUtils.equals(brand, "Meizu")) {
                isFlyme = 1;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(in);
        }
        return isFlyme == 1;
    }

    public static boolean isMockLocationSet() {
        // The secure setting is read only below API 23 and counts as enabled only when it is
        // exactly "1"; on 23 and above the method returns false without any lookup.
        if (Build.VERSION.SDK_INT < 23) {
            if ("1".equals(Settings.Secure.getString(AppContext.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION))) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * IMSI seems to be an ISO standard for 3GPP. Essentially the IMSI is a unique
     * string that identifies a GSM subscriber anywhere in the world
     * and consists of several parts:
     * <br>
     * 460 00 210900123456
     * a) 460 is the mobile country code, or MCC. This will always be three digits,
     * and 460 is always for China (MCC=310 will be United States, for example).
     * <br>
     * b) 00 is the mobile network code, or MNC. This will always be two digits,
     * and 00 or 02 is always for China Mobile, 01 is always China Unicom, and
     * 03 is for China Telecom
     * <br>
     * c) 210900123456 is the mobile subscriber identification number, or MSINSO.
     * This will be all remaining digits up to 15 total digits.
     * <br/>
     * <p/>
     * Requires Permission:
     * android.Manifest.permission#READ_PHONE_STATE
     *
     * @return string value if SIM is present or null if no SIM is present.
     */
    public static String getSimSubscriberId() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" only when the telephony service itself is missing; otherwise the framework
        // value is passed through unchanged.
        return tm != null ? tm.getSubscriberId() : "";
    }

    /**
     * define phone has sim card or not.
     *
     * @return true if exist ,false otherwise.
     */
    public static boolean isHasSimCard() {
        boolean hasSIMCard = true;
        TelephonyManager telephonyManager = (TelephonyManager)
                AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Only SIM_STATE_ABSENT counts as no card, so states such as unknown, PIN-locked or
            // not ready still give true.
            int simState = telephonyManager.getSimState();
            if (simState == TelephonyManager.SIM_STATE_ABSENT) {
                hasSIMCard = false;
            }
        } else {
            // A missing telephony service is treated the same as having no SIM.
            hasSIMCard = false;
        }
        return hasSIMCard;
    }

    /**
     * 获取当前网络类型
     *
     * @return 网络类型的数值字符串
     */
    public static String getRadioDetail() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The int network-type constant becomes its decimal string, e.g. 13 gives "13".
        return telephonyManager.getNetworkType() + "";
    }

    /**
     * 获得手机号码
     * <p/>
     * <uses-permission id="android.permission.READ_PHONE_STATE" />
     *
     * @return 手机号码
     */
    public static String getPhoneNumber() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getLine1Number() : "";
    }


    /**
     * 获得sim卡运营商代码
     * <p/>
     * <uses-permission id="android.permission.READ_PHONE_STATE" />
     *
     * @return 运营商代码
     */
    public static String getSimOperatorNumber() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The value is the MCC followed by the MNC, which getSmsPayOperator compares against.
        return tm != null ? tm.getSimOperator() : "";
    }

    /**
     * 版本大于等于3.0
     *
     * @return
     */
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /**
     * 返回Cpu的型号
     *
     * @return
     */
    public static String getCpuName() {
        FileReader fr = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            // Only the first line of /proc/cpuinfo is used; the limit of 2 splits at the first
            // colon plus whitespace and keeps later colons in the value, e.g. "Processor\t: ARMv7
            // rev 1" gives "ARMv7 rev 1".
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(fr);
        }
        // Reached when opening or reading the file throws; the finally block has already closed
        // the reader.
        return null;
    }

    /**
     * 返回Camera的个数
     *
     * @return
     */
    public static int getCameraNumbers() {
        return Camera.getNumberOfCameras();
    }

    /**
     * 获取Android ID
     *
     * @return
     */
    public static String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            // Any error from the settings lookup is logged and the method returns "".
            Log4Android.e(e);
        }
        return androidId;
    }

    /**
     * 获取手机品牌
     *
     * @return
     */
    public static String getBrand() {
        // Falls back to "unknown" when Build.BRAND is null or empty.
        return TextUtils.isEmpty(Build.BRAND) ? "unknown" : Build.BRAND;
    }


    /**
     * 获取baseband version
     *
     * @return
     */
    public static String getBaseband() {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection;
            // get(key, default) is static, which is why invoke receives a null instance.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object instance = null;
            Method method = clazz.getMethod("get", new Class[]{String.class, String.class});
            // When the baseband property is unset, the supplied default string comes back rather
            // than null.
            Object result = method.invoke(instance, new Object[]{"gsm.version.baseband", "no message"});
            if (null != result) {
                return result.toString();
            }
        } catch (Throwable e) {
        }
        // null means the reflective call failed (class or method not found, or the call threw);
        // every such error is swallowed.
        return null;
    }


    public static String getIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the SIM serial number reported by TelephonyManager.
        return telephonyManager.getSimSerialNumber();
    }


    public static int getCellid() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().
                getSystemService(Context.TELEPHONY_SERVICE);
        int cellid = 0;
        try {
            // GSM locations give the cell ID and CDMA locations the base station ID; any other
            // type or a null location leaves 0.
            if (tm.getCellLocation() instanceof GsmCellLocation) {
                GsmCellLocation location = (GsmCellLocation) tm.getCellLocation();
                cellid = location.getCid();
            } else if (tm.getCellLocation() instanceof CdmaCellLocation) {
                CdmaCellLocation location = (CdmaCellLocation) tm.getCellLocation();
                cellid = location.getBaseStationId();
            }
        } catch (SecurityException e) {
        }

        // 0 is also returned when reading the location throws SecurityException, for example
        // without location permission.
        return cellid;
    }


    /**
     * BSSID，当前连接路由器BSSIC值
     *
     * @return
     */
    public static String getBSSID() {
        // WIFI_SERVICE is fetched from the application context so the manager is not tied to a
        // shorter-lived context.
        WifiManager wm = (WifiManager) AppContext.getContext().
                getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        return info.getBSSID();
    }

    public static String getMAC() {
        String mac = "";
        try {
            WifiManager wifi = (WifiManager) AppContext.getContext().
                    getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            // Keeps "" when there is no connection info or the address is empty; any exception
            // while fetching gives the same result.
            if (info != null && !TextUtils.isEmpty(info.getMacAddress())) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {

        }
        return mac;
    }

    /**
     * 获取短信支付运营商
     *
     * @return COM = "mobile";// 中国移动运营商 ;UNI = "unicom";// 中国联通运营商 ;TEL = "telecom";// 中国电信运营商 ;
     */
    public static String getSmsPayOperator() {
        String opName = getSimOperatorNumber();
        // Compares the whole MCC+MNC string exactly; any other code, including "" from a missing
        // telephony service, falls through to "".
        if ("46001".equals(opName) || "46006".equals(opName)) {
            // 联通
            return "unicom";
        } else if ("46000".equals(opName) || "46002".equals(opName) || "46007".equals(opName)) {
            // 移动
            return "mobile";
        } else if ("46003".equals(opName) || "46005".equals(opName)) {
            // 电信
            return "telecom";
        } else {
            return "";
        }
    }


    /**
     * Cached User-Agent, built by getUserAgent and reused for the rest of the process.
     */
    private static String sUserAgent;

    /**
     * 获取UserAgent
     *
     * @return
     **/
    public static String getUserAgent() {
        // The built string always starts with a fixed prefix and is never empty, so once set,
        // later calls return this cached value.
        if (!TextUtils.isEmpty(sUserAgent)) {
            return sUserAgent;
        }
        StringBuffer userAgent = new StringBuffer();
        // Example: version name 1.2, inner code 61, model ModelX, Android 9, locale zh_CN and
        // empty market source give "Wowo/1.2 Android/61 (ModelX; Android 9; zh_CN; )".
        userAgent.append("Wowo").append("/").
                append(getVersionName()).append(" ").
                append("Android").append("/" + getInnerVersionCode()).append(" ").
                append("(").append(getModle()).append("; ").
                append("Android " + getOSVersion()).append("; ").
                append(getSystemLanguage() + "_" + getSystemCountry()).
                append("; ").
                append(getMarketSource()).
                append(")");

        String sUserAgentNoURLEncode = userAgent.toString();

        /**
         * 对所有不可见字符进行Encode,构造新的sUserAgent
         *
         * 部分手机的Build.MODEL含有非英文字符,而http header中的userAgent只能使用ASCII可见字符
         */
        StringBuilder sc = new StringBuilder();
        String stemp = null;
        try {
            // Encodes with the default charset and decodes as UTF-8; if that throws, the
            // unconverted string is used.
            stemp = new String(sUserAgentNoURLEncode.getBytes(),"UTF-8");
        } catch (Exception e){
            stemp = sUserAgentNoURLEncode;
        }
        int size = stemp.length();
        for (int i = 0; i < size; i++) {
            char c = stemp.charAt(i);
            // Codes 32 to 126 are printable ASCII and kept as they are; anything else, such as a
            // non-ASCII letter in the model, is percent-encoded as UTF-8, e.g. é becomes %C3%A9.
            if ((c > 31) && (c < 127)) {
                // 可见字符，直接组装一个新字符串即可
                sc.append(c);
            } else {
                // 对当前不可见字符进行encode
                try {
                    sc.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported, so this branch is not expected to run; if it did,
                    // the character would be left out of the result.
                    e.printStackTrace();
                }
            }
        }
        sUserAgent = sc.toString();

        return sUserAgent;
    }

    /**
     * 获取市场来源
     *
     * @return
     */
    public static String getMarketSource() {
        // Always empty, so the User-Agent ends with "; )".
        return "";
    }

    /**
     * 获取系统当前国家
     *
     * @return
     */
    public static String getSystemCountry() {
        // Country of the default locale, e.g. "CN"; empty when the locale has no country.
        return Locale.getDefault().getCountry();

    }

    /**
     * 当前系统语言
     *
     * @return
     */
    public static String getSystemLanguage() {
        // Language code of the default locale, e.g. "zh".
        return Locale.getDefault().getLanguage();
    }

    /**
     * model
     *
     * @return
     */
    public static String getModle() {
        // Stays "" if cleaning throws, for instance when Build.MODEL is null.
        String s = "";
        try {
            // 去掉“&”、空白等特殊字符，避免破坏UA格式
            s = repleSpecialSymbol(Build.MODEL);
        } catch (Exception e) {
            // ignore
        }
        return s;

    }

    /**
     * 获取apk的版本名
     *
     * @return
     */
    public static String getVersionName() {
        String versionName;
        try {
            // Looks up this app's own installed package; any failure is logged and the result is
            // "".
            PackageInfo pinfo = AppContext.getContext().getPackageManager().
                    getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = pinfo.versionName;
        } catch (Throwable e) {
            MDLog.printErrStackTrace("common_exception", e);
            versionName = "";
        }
        return versionName;
    }

    /**
     * Alternatives stripped by repleSpecialSymbol: '&', fullwidth and halfwidth forms, CJK
     * compatibility forms, CJK symbols and punctuation, paired curly quotes, and whitespace
     * including tab, CR and LF.
     */
    private final static String PATTERN = "&|[\uff00-\uffef]|[\ufe30-\uffa0]|[\u3000-\u303f]|\u2018\u2019|\u201c\u201d|\\s*|\t|\r|\n";

    /**
     * 去除特殊的字符
     *
     * @param content
     * @return
     */
    private static final String repleSpecialSymbol(String content) {
        // replaceAll deletes every match, e.g. "Model X&2" becomes "ModelX2".
        Pattern p = Pattern.compile(PATTERN);
        Matcher m = p.matcher(content);
        content = m.replaceAll("");
        return content;
    }


    public static int getHotFixVersionCode() {
        // Returns BuildInfo's static INNER_VERSION rather than a value read from the package.
        return BuildInfo.INNER_VERSION;
    }

    /**
     * 内部使用版本号
     *
     * @return
     */
    public static int getInnerVersionCode() {
        int versionCode = 0;
        try {
            // The inner version is kept as a string resource and parsed; a missing resource or
            // non-numeric text is logged and yields 0.
            String source = UIUtils.getString(R.string.inner_version_code);
            versionCode = Integer.parseInt(source);
        } catch (Exception e) {
            MDLog.printErrStackTrace("common_exception", e);
        }
        return versionCode;
    }

    /**
     * 外部使用版本号，从PackageInfo中读取
     *
     * @return
     */
    public static int getOutVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo pinfo = AppContext.getContext().getPackageManager().
                    getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
            // versionCode of the installed package; 0 when the lookup fails.
            versionCode = pinfo.versionCode;
        } catch (Exception e) {
            MDLog.printErrStackTrace("common_exception", e);
        }
        return versionCode;
    }


}
