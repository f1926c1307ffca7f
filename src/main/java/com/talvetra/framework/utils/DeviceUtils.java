/*
 * Static helpers that read device facts from Android system services, system properties, the
 * /system/build.prop file and cpufreq sysfs files, and turn them into short strings, codes or
 * flags. Several results are cached. getImei stores a non-empty result in default preferences.
 * isMiui keeps a tri-state int in memory and also records a positive answer in preferences.
 * hasSmartBar keeps its own tri-state int. Model and manufacturer strings pass through
 * needsEncoding and encodeUtf8, so any character outside printable ASCII comes back URL-encoded.
 * Telephony and sensor lookups use the application context from AppUtils, and getImei checks the
 * phone-state permission through hasPermission before touching TelephonyManager.
 */
package com.talvetra.framework.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;

import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;
import java.util.Properties;

import unnamed.AppUtils;
import unnamed.LogUtil;
import unnamed.PreferenceHelper;

/**
 * Extends the wwutil DeviceUtils of the same simple name, so inherited static helpers are
 * reachable through this class too.
 */
public class DeviceUtils extends com.talvetra.wwutil.DeviceUtils {
    /**
     * PHONE_* and PHONE_TYPE_* carry the same values 1, 2 and 3; getPhoneTypeName compares only
     * against the PHONE_TYPE_* set, where 0 means unknown.
     */
    public static final int PHONE_GSM = 1;
    public static final int PHONE_CDMA = 2;
    public static final int PHONE_SIP = 3;
    public static final int PHONE_TYPE_GSM = 1;
    public static final int PHONE_TYPE_CDMA = 2;
    public static final int PHONE_TYPE_SIP = 3;
    public static final int PHONE_TYPE_UNKNOWN = 0;
    /**
     * When non-empty, getModel2 and getManufacturer return these as they are and skip both the
     * fallback and the encoding step.
     */
    public static String cachedModel;
    public static String cachedManufacturer;

    /**
     * Resolution order is the 'imei_cache' preference, then TelephonyManager.getDeviceId, then the
     * ANDROID_ID secure setting. Only a non-empty result is written back to the cache. With no
     * cached value and no phone-state permission it returns an empty string, and it never returns
     * null.
     */
    public static String getImei() {

        String remoteImei = PreferenceHelper.getDefaultString("imei_cache", "");
        try {
            if (TextUtils.isEmpty(remoteImei)) {
                if(hasPermission(Manifest.permission.READ_PHONE_STATE)){
                    TelephonyManager telephonyManager = (TelephonyManager) AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
                    remoteImei = telephonyManager.getDeviceId();
                    // A null or empty device id falls back to ANDROID_ID, so the cached value may
                    // be either kind of identifier.
                    if(TextUtils.isEmpty(remoteImei)){
                        String androidId = Settings.Secure.getString(AppUtils.getAppContext().getContentResolver(),
                                Settings.Secure.ANDROID_ID);
                        remoteImei = androidId;
                    }
                    if (!TextUtils.isEmpty(remoteImei)) {
                        PreferenceHelper.putDefaultString("imei_cache", remoteImei);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, for example from getDeviceId, still returns whatever remoteImei held
            // at that point, such as the cached value.
            return TextUtils.isEmpty(remoteImei) ? "" : remoteImei;
        }
        return TextUtils.isEmpty(remoteImei) ? "" : remoteImei;
    }

    /**
     * Runtime permissions start at Android 6.0 (M), so earlier versions report every permission as
     * granted. From M on, the result is ContextCompat.checkSelfPermission against the application
     * context, which is logged before being compared with PERMISSION_GRANTED.
     */
    @SuppressLint("NewApi")
    //6.0权限
    public static boolean hasPermission(String permission){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;

        }

        int hasRecordPermission = ContextCompat.checkSelfPermission(AppUtils.getAppContext(), permission);
        LogUtil.logInfoObject("jdoe hasPermission " + permission + " :" + hasRecordPermission);
        if(hasRecordPermission == PackageManager.PERMISSION_GRANTED){
            return true;

        }
        return false;
    }
    /**
     * 获取手机型号
     */
    public static String getModel2() {
        // Falls back to 'unknown' when Build.MODEL is empty. A model with any non-printable-ASCII
        // character is URL-encoded as a whole. For example, 'Mi 9é' becomes 'Mi+9%C3%A9', while
        // 'Mi 9' stays unchanged.
        if (!TextUtils.isEmpty(cachedModel)) {
            return cachedModel;
        }

        if (TextUtils.isEmpty(Build.MODEL)) {
            return "unknown";
        } else {
            return needsEncoding(Build.MODEL) ? encodeUtf8(Build.MODEL) : Build.MODEL;
        }
    }

    /**
     * Follows the same scheme as getModel2, but the fallback 'unknow manufacturer' is pure ASCII
     * and is therefore returned unencoded.
     */
    public static String getManufacturer() {
        if (!TextUtils.isEmpty(cachedManufacturer)) {
            return cachedManufacturer;
        }

        String manufacturer = Build.MANUFACTURER;
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "unknow manufacturer";
        }

        return needsEncoding(manufacturer) ? encodeUtf8(manufacturer) : manufacturer;
    }

    /**
     * URLEncoder with UTF-8 turns spaces into '+' and each non-ASCII byte into %XX. If encoding
     * throws, the fixed string 'momo' is returned instead.
     */
    private static String encodeUtf8(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return "momo";
        }
    }

    /**
     * Returns true as soon as one character falls outside 32 to 126, so control characters such as
     * a tab count as well as non-Latin text. For example, 'Pixel 7' gives false and 'Pixel\t7'
     * gives true. Null or empty input gives false.
     */
    private static boolean needsEncoding(String srcText) {
        if (TextUtils.isEmpty(srcText)) {
            return false;
        }

        boolean hasChinese = false;
        for (char c : srcText.toCharArray()) {
            if (c > 31 && c < 127) {

            } else {
                hasChinese = true;
                break;
            }
        }
        return hasChinese;
    }

    /**
     * 获得传感器设备品牌信息
     *
     * @return 传感器设备品牌
     */
    public static String getSensorNames() {
        // Concatenates the names of at most the first two sensors from the full sensor list, with
        // no separator. For example, sensors A, B and C give 'AB'. An empty list, empty names or
        // any Throwable give 'unknown'.
        String sensorNames = "";
        try {
            SensorManager mSensorManager = (SensorManager) AppUtils.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> mSensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);
            if (mSensors != null && mSensors.size() > 0) {

                for (int i = 0; i < mSensors.size() && i < 2; i++) {
                    sensorNames += mSensors.get(i).getName();
                }
            }

            if (TextUtils.isEmpty(sensorNames)) {
                sensorNames = "unknown";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            sensorNames = "unknown";
        }

        return sensorNames;
    }

    /**
     * Returns the constant 'Intel' when the primary ABI is x86. Otherwise it appends the cpu0
     * maximum and minimum frequency strings to getCpuName(), again with no separators.
     */
    private static String readCpuInfo() {
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            return "Intel";
        } else {
            String result = getCpuName();
            result = result + readCpuMaxFreq();
            result = result + readCpuMinFreq();
            return result;

        }
    }

    /**
     * Runs cat on cpu0's cpuinfo_max_freq file and collects the output in 24-byte chunks, each
     * decoded with the default charset. trim() strips leading and trailing whitespace and control
     * characters such as the newline. An IOException while starting or reading the process yields
     * 'N/A'.
     */
    private static String readCpuMaxFreq() {
        String result = "";
        try {
            String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
            ProcessBuilder cmd = new ProcessBuilder(args);
            java.lang.Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {

                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    // 获取CPU最小频率
    private static String readCpuMinFreq() {
        // Uses the same process-and-read pattern as readCpuMaxFreq, applied to the
        // cpuinfo_min_freq file.
        String result = "";
        try {
            String[] args = { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq" };
            ProcessBuilder cmd = new ProcessBuilder(args);
            java.lang.Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] re = new byte[24];
            while (in.read(re) != -1) {

                result = result + new String(re);
            }
            in.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }

    /**
     * Passes through TelephonyManager.getPhoneType, whose values line up with the PHONE_TYPE_*
     * constants. Returns -1 only when no telephony service is returned.
     */
    public static int getPhoneType() {
        TelephonyManager tm = (TelephonyManager) AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getPhoneType();
        }
        return -1;
    }

    public static boolean isCdma() {
        return getPhoneType() == PHONE_TYPE_CDMA;
    }

    /**
     * The -1 for a missing TelephonyManager, 0, and any unlisted value all end in 'UNKNOW'.
     */
    public static String getPhoneTypeName() {
        int type = getPhoneType();
        if (type == PHONE_TYPE_CDMA) {
            return "CDMA";
        } else if (type == PHONE_TYPE_GSM) {
            return "GSM";
        } else if (type == PHONE_TYPE_SIP) {
            return "SIP";
        } else if (type == PHONE_TYPE_UNKNOWN) {
            return "UNKNOW";
        }
        return "UNKNOW";
    }

    /**
     * Returns 'UNKNOW' only when no TelephonyManager is available; otherwise it returns whatever
     * name the service reports.
     */
    public static String getNetworkOperatorName() {
        TelephonyManager tm = (TelephonyManager) AppUtils.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getNetworkOperatorName();
        }
        return "UNKNOW";
    }

    /**
     * 获取运营商
     */
    public static String getCarrierName() {
        // Classifies getSimOperatorNumber()'s result by exact string match into 'cmcc', 'cnc',
        // 'ctc' or 'other'. For example, '46006' gives 'cnc', while null or an empty string falls
        // through to 'other'.
        String carrierName = "";

        String simOperator = getSimOperatorNumber();
        // 中国移动
        if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator)) {
            carrierName = "cmcc";
        }
        // 中国联通
        else if ("46001".equals(simOperator) || "46006".equals(simOperator)) {
            carrierName = "cnc";
        }
        // 中国电信
        else if ("46003".equals(simOperator) || "46005".equals(simOperator)) {
            carrierName = "ctc";
        }
        // 其他
        else {
            carrierName = "other";
        }

        return carrierName;
    }

    /**
     * 判断手机是否为miui系统
     */
    private static final String MIUI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
    /**
     * These are the build.prop keys isMiui tests; the presence of any one of them, with any value,
     * counts as a match.
     */
    private static final String MIUI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
    private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";
    /**
     * -1 means not yet checked, 0 means false and 1 means true. It lasts only for the process,
     * while MIUI_CACHE_KEY keeps a positive answer across launches.
     */
    private static int miuiCache = -1;
    private static final String MIUI_CACHE_KEY = "is_mi_ui";

    /**
     * Checks the in-memory cache first, then the preference key, then parses build.prop from the
     * system root directory. Only the key's existence is tested, not its stored value. A failed
     * read is cached as false for this process only and is not written to preferences.
     */
    public static boolean isMiui() {
        if (miuiCache != -1) {
            return miuiCache == 1;
        }

        if (PreferenceHelper.containsDefault(MIUI_CACHE_KEY)) {
            miuiCache = 1;
            return true;
        }

        Properties prop = new Properties();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            prop.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
            miuiCache = 0;
            return false;
        } finally {
            StreamUtil.closeQuietly(fis);
        }

        boolean _isMiui = (prop.getProperty(MIUI_VERSION_CODE_PROP, null) != null ||
                prop.getProperty(MIUI_VERSION_NAME_PROP, null) != null || prop.getProperty(MIUI_STORAGE_PROP, null) != null);
        if (_isMiui) {
            PreferenceHelper.putDefaultBoolean(MIUI_CACHE_KEY, true);
            miuiCache = 1;
        } else {
            miuiCache = 0;
        }
        return miuiCache == 1;
    }

    /**
     * 设置miui的状态栏是否使用黑色，仅仅miui有效
     *
     * @param darkmode 是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean darkmode) {
        // Only runs on MIUI at API 21 or higher; elsewhere it returns false. It reads
        // EXTRA_FLAG_STATUS_BAR_DARK_MODE from the hidden MiuiWindowManager$LayoutParams class by
        // reflection. It then calls the window's setExtraFlags with that flag as the second
        // argument, and as the first argument either the flag for dark mode or 0 for light mode.
        // Any reflection failure is logged and gives false.
        if (isMiui() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                @SuppressLint("PrivateApi") Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager" + "$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // getInt on a static field ignores its object argument, so passing the Class
                // object works.
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    public static boolean isLegacyDevice() {
        return false;
    }

    public static String getScreenResolution() {
        return formatScreenResolution("-");
    }

    /**
     * Joins width, separator and height. For example, 1080, 2340 and '-' give '1080-2340'. If
     * either dimension is zero or negative, the result is an empty string.
     */
    public static String formatScreenResolution(String separator) {
        int width = DisplayUtils.getScreenWidth();
        int height = DisplayUtils.getScreenHeight();

        if (width > 0 && height > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(width).append(separator).append(height);
            return sb.toString();
        }
        return "";
    }

    /**
     * Uses the same tri-state scheme as miuiCache: -1 unchecked, 0 no, 1 yes.
     */
    private static int smartBarCache = -1;

    /**
     * Looks up a static hasSmartBar() method on android.os.Build by reflection, which only works
     * on builds that define it. If that throws, the device name decides: 'mx2' means true, and
     * 'mx' or 'm9' mean false. For any other device the cache stays -1, so the reflection is
     * retried on the next call, and this call returns false.
     */
    public static boolean hasSmartBar() {
        if (smartBarCache == -1) {
            try {
                Class<?> c = Class.forName("android.os.Build");
                Method m = c.getMethod("hasSmartBar");
                smartBarCache = ((Boolean) m.invoke(null)).booleanValue() ? 1 : 0;
            } catch (Throwable e) {
                if (Build.DEVICE.equals("mx2")) {
                    smartBarCache = 1;
                } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
                    smartBarCache = 0;
                }
            }
        }

        return smartBarCache == 1;
    }

}
