/*
 * Routes key-value reads and writes to named SharedPreferences files through a static map that
 * caches one wrapper per file name, each created on first use. Three groups of static methods
 * share that map: system methods use a fixed file name, user methods use the mutable KEY_UNIQUE_ID
 * as the file name, and specific methods take the name from the caller as filePath. The user save
 * and get methods act only while the static isUserPreferenceValid switch is on. A caller turns it
 * on with initUserPreference, changes the user file with setUniqueIDKey, and clears both key and
 * switch with resetCurrentUser. Each wrapper forwards its calls to its own PreferenceUtilImpl.
 */
package com.talvetra.wwutil.preference;

import android.content.ContentValues;
import android.content.Context;

import com.talvetra.wwutil.app.AppContext;

import java.util.Date;
import java.util.HashMap;

/**
 * 此类为对外提供保存、取得key-value键值对的方法
 * <p/>
 * 此处有多个用户信息文件，系统信息文件
 * 为跳过登录页直接进入某用户信息文件，由访问方负责初始化该对象，即调用setUniqueIDKey、initUserPreference方法、
 * 同时该对象会保存一个登录 的开关属性，当为true是才可访问用户信息
 * 反之亦然，默认此前未初始化过任何用户信息文件，此时isUserPreferenceValid返回false，
 * 此后的切换用户信息文件通过setUniqueIDKey方法进行切换
 * 多个信息文件存放在PreferenceUtil的map集合中，通过某个key区分
 * <p/>
 * 调用setUniqueIDKey方法时将使用此时的key置为当前操作用户的用户信息文件
 * <p>
 * 当调用saveUserPreference、getUserPreference方法操作用户信息文件时，判断用户信息开关，不打开则不操作
 * 为此给使用者增加了一个对当前用户信息文件的重置方法resetCurrentUser，此方法将移除当前map中的用户信息文件
 * 并将其key置为空，和将用户信息文件开关置为false
 * <p>
 * <p/>
 * 如果需要就出getSpecificValue 和 saveSpecificValue 系列方法操作特定的xml
 * 方法环绕的执行步骤一致为
 * 调用getInstance(context, prefName)取得PreferenceUtil对象
 * 存/取键值对到此对象进行操作
 */
public class PreferenceUtil {

    /**
     * Name of the current user file and also its key in the cache map. It starts empty and is
     * emptied again by resetCurrentUser. It is read at the moment of each user call, so changing
     * it sends every later user call to another file.
     */
    public static String KEY_UNIQUE_ID = "";

    /**
     * Holds one wrapper per file name and is shared by system, user and specific calls, so a
     * specific filePath equal to the system name or to the current KEY_UNIQUE_ID gets the same
     * wrapper and file. It is created lazily in getInstance and is never cleared as a whole.
     */
    private static HashMap<String, PreferenceUtil> preferenceUtilHashMap;

    /**
     * File name of the system preferences, used as its key in the cache map too.
     */
    private static final String KEY_SYSTEM_PREFERENCE = "app_preference";

    /**
     * 用户信息文件访问开关，
     * 使用方用到是需要通过setIsUserPreferenceValid来开启
     */
    private static boolean isUserPreferenceValid = false;

    /**
     * Holds the SharedPreferences handle for this wrapper's file; the instance methods at the end
     * of the class only forward to it.
     */
    private PreferenceUtilImpl preferenceUtilImpl;

    private PreferenceUtil(Context context, String prefName) {
        preferenceUtilImpl = PreferenceUtilImpl.getInstance(context, prefName);
    }

    /**
     * Returns the cached wrapper for prefName, creating the map (initial capacity 10) and the
     * wrapper on first request; a key mapped to null is refilled as well. Later calls with the
     * same name return the same instance, so only the context of the first call opens the file.
     */
    private static PreferenceUtil getInstance(Context contex, String prefName) {
        if (preferenceUtilHashMap == null) {
            preferenceUtilHashMap = new HashMap<>(10);
        }
        if (!preferenceUtilHashMap.containsKey(prefName) || preferenceUtilHashMap.get(prefName) == null) {
            preferenceUtilHashMap.put(prefName, new PreferenceUtil(contex, prefName));
        }
        return preferenceUtilHashMap.get(prefName);
    }

    /**
     * 移除出用户信息文件，并置KEY_UNIQUE_ID为空，置isUserPreferenceValid为false；为重新指向新用户做准备
     */
    public static void resetCurrentUser() {
        // Only drops the cached wrapper and leaves the stored file as it is, so a later
        // initUserPreference with the same key sees the old values again. The null check lets a
        // reset run before any file was opened.
        if (preferenceUtilHashMap != null) {
            preferenceUtilHashMap.remove(KEY_UNIQUE_ID);
        }
        KEY_UNIQUE_ID = "";
        setIsUserPreferenceValid(false);
    }

    /**
     * 用此前初始化了该保存某个用户信息的文件，一般用来设置当前操作的用户信息文件
     */
    public static void setUniqueIDKey(String key_unique_id) {
        // Only changes which file later user calls use; it neither opens the file nor turns the
        // switch on. If the switch is already on, the first user save or read after the change
        // opens the new file through getUniquePU.
        PreferenceUtil.KEY_UNIQUE_ID = key_unique_id;
    }

    /**
     * 初始化系统信息文件对象保存在map中，在app启动后的合适地方调用，
     * 最好保证在后续的使用前调用，如不行则默认会使用默认的
     */
    public static void initSystemPreference(Context context) {
        getInstance(context, KEY_SYSTEM_PREFERENCE);
    }

    private static Context getAppContext() {
        return AppContext.getContext();
    }

    /**
     * 初始化用户信息文件对象保存在map中，在app启动后的合适地方调用，
     * 最好保证在后续的用户信息存取前调用，如未调用则在存取时以当前KEY_UNIQUE_ID初始化
     *
     * @param key_unique_id 将作为用户信息文件名
     */
    public static void initUserPreference(Context context, String key_unique_id) {
        // The key is set first so that getInstance caches the wrapper under the new name, and the
        // switch is turned on last. Calling it again with the same key reuses the cached wrapper.
        setUniqueIDKey(key_unique_id);
        getInstance(context, KEY_UNIQUE_ID);
        setIsUserPreferenceValid(true);
    }

    private static PreferenceUtil getSystemPU() {
        // Falls back to the context from AppContext when initSystemPreference was never called, so
        // system calls also work without that setup step.
        if (preferenceUtilHashMap == null || preferenceUtilHashMap.get(KEY_SYSTEM_PREFERENCE) == null) {
            initSystemPreference(getAppContext());
        }
        return preferenceUtilHashMap.get(KEY_SYSTEM_PREFERENCE);
    }

    private static PreferenceUtil getUniquePU() {
        try {
            // A missing wrapper for the current key is created through initUserPreference, which
            // also turns the switch on. Because containUserKey and removeUserPreference do not
            // check the switch, they can turn user access on this way.
            if (preferenceUtilHashMap == null || preferenceUtilHashMap.get(KEY_UNIQUE_ID) == null) {
                initUserPreference(getAppContext(), KEY_UNIQUE_ID);
            }
            return preferenceUtilHashMap.get(KEY_UNIQUE_ID);
        } catch (Exception e) {
            // If the first attempt threw, initialization runs again when the map, the key or the
            // wrapper is missing, including a null or empty key. An exception from this second
            // attempt reaches the caller.
            if (preferenceUtilHashMap == null || KEY_UNIQUE_ID == null || KEY_UNIQUE_ID.isEmpty() || preferenceUtilHashMap.get(KEY_UNIQUE_ID) == null) {
                initUserPreference(getAppContext(), KEY_UNIQUE_ID);
            }
            return preferenceUtilHashMap.get(KEY_UNIQUE_ID);
        }
    }

    /**
     * 移除某个系统信息的键值对
     */
    public static void removeSystemPreference(String key) {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.removePreference(key);
    }

    /**
     * 移除某个用户信息的键值对
     */
    public static void removeUserPreference(String key) {
        // Does not check isUserPreferenceValid, so it removes from the current user file even
        // while the switch is off.
        PreferenceUtil preferenceUtil = getUniquePU();
        preferenceUtil.removePreference(key);
    }

    /**
     * 移除某个指定保存文件名下的某个键值对
     */
    public static void removeSpecificPreference(String filePath, String key) {
        // filePath is the SharedPreferences file name, so the same name passed to the specific
        // save and get methods addresses the same file.
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        preferenceUtil.removePreference(key);
    }

    public static boolean isUserPreferenceValid() {
        return isUserPreferenceValid;
    }

    public static void setIsUserPreferenceValid(boolean isUserPreferenceValid) {
        PreferenceUtil.isUserPreferenceValid = isUserPreferenceValid;
    }

    /**
     * The Object overload picks the stored type from the value's runtime class in
     * PreferenceUtilImpl.put, while the typed overloads below store the value directly as that
     * type.
     */
    public static void saveSystemPreference(String key, Object value) {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSystemPreference(String key, String value) {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSystemPreference(String key, boolean value) {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSystemPreference(String key, int value) {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSystemPreference(String key, long value) {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSystemPreference(String key, float value) {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreference(key, value);
    }

    /**
     * All entries go through one editor and are applied once.
     */
    public static void saveSystemPreferences(ContentValues contentValues) {
        PreferenceUtil preferenceUtil = getSystemPU();
        preferenceUtil.savePreferences(contentValues);
    }

    /**
     * The runtime class of defObj decides which typed read runs; a null default reads a String
     * with null as fallback.
     */
    public static Object getSystemPreference(String key, Object defObj) {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defObj);
    }

    public static String getSystemPreference(String key, String defObj) {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defObj);
    }

    public static boolean containSystemKey(String key) {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.containsKey(key);
    }

    public static boolean getSystemPreference(String key, boolean defObj) {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defObj);
    }

    public static int getSystemPreference(String key, int defObj) {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defObj);
    }

    public static long getSystemPreference(String key, long defObj) {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defObj);
    }

    public static float getSystemPreference(String key, float defObj) {
        PreferenceUtil preferenceUtil = getSystemPU();
        return preferenceUtil.getPreference(key, defObj);
    }

    public static void saveUserPreference(String key, Object value) {
        // While the switch is off the write is skipped without any error and no file is opened.
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            preferenceUtil.savePreference(key, value);
        }
    }

    public static void saveUserPreference(String key, String value) {
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            preferenceUtil.savePreference(key, value);
        }
    }

    public static void saveUserPreference(String key, int value) {
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            preferenceUtil.savePreference(key, value);
        }
    }

    public static void saveUserPreference(String key, boolean value) {
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            preferenceUtil.savePreference(key, value);
        }
    }

    public static void saveUserPreference(String key, long value) {
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            preferenceUtil.savePreference(key, value);
        }
    }

    public static void saveUserPreference(String key, float value) {
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            preferenceUtil.savePreference(key, value);
        }
    }

    public static void saveUserPreferences(ContentValues contentValues) {
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            preferenceUtil.savePreferences(contentValues);
        }
    }

    public static Object getUserPreference(String key, Object defObj) {
        // While the switch is off, defObj comes back unchanged and no file is touched.
        Object rtnObj = defObj;
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            rtnObj = preferenceUtil.getPreference(key, defObj);
        }
        return rtnObj;
    }

    /**
     * Unlike the user reads, this ignores the switch; see getUniquePU for how it can turn the
     * switch on.
     */
    public static boolean containUserKey(String key) {
        PreferenceUtil preferenceUtil = getUniquePU();
        return preferenceUtil.containsKey(key);
    }

    /**
     * Reads a value kept as epoch milliseconds, such as a Date saved through
     * saveUserPreference(key, Object). With a null default, a missing key or a stored -1 gives
     * null.
     */
    public static Date getUserPreference(String key, Date defObj) {
        Date rtnObj = defObj;
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            rtnObj = preferenceUtil.getPreference(key, defObj);
        }
        return rtnObj;
    }

    public static boolean getUserPreference(String key, boolean defObj) {
        boolean rtnObj = defObj;
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            rtnObj = preferenceUtil.getPreference(key, defObj);
        }
        return rtnObj;
    }

    public static int getUserPreference(String key, int defObj) {
        int rtnObj = defObj;
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            rtnObj = preferenceUtil.getPreference(key, defObj);
        }
        return rtnObj;
    }

    public static String getUserPreference(String key, String defObj) {
        String rtnObj = defObj;
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            rtnObj = preferenceUtil.getPreference(key, defObj);
        }
        return rtnObj;
    }

    public static long getUserPreference(String key, long defObj) {
        long rtnObj = defObj;
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            rtnObj = preferenceUtil.getPreference(key, defObj);
        }
        return rtnObj;
    }

    public static float getUserPreference(String key, float defObj) {
        float rtnObj = defObj;
        if (isUserPreferenceValid()) {
            PreferenceUtil preferenceUtil = getUniquePU();
            rtnObj = preferenceUtil.getPreference(key, defObj);
        }
        return rtnObj;
    }

    /**
     * A filePath not yet in the map is opened with the context from AppContext.
     */
    public static boolean containSpecificKey(String filePath, String key) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        return preferenceUtil.containsKey(key);
    }

    public static boolean getSpecificValue(String filePath, String key, boolean defValue) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static int getSpecificValue(String filePath, String key, int defValue) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static String getSpecificValue(String filePath, String key, String defValue) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static long getSpecificValue(String filePath, String key, long defValue) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static float getSpecificValue(String filePath, String key, float defValue) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        return preferenceUtil.getPreference(key, defValue);
    }

    public static Object getSpecificValue(String filePath, String key, Object defValue) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        return preferenceUtil.getPreference(key, defValue);
    }

    /**
     * The stored type is chosen at run time, the same way as in saveSystemPreference(String,
     * Object).
     */
    public static void saveSpecificValue(String filePath, String key, Object value) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String filePath, String key, String value) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String filePath, String key, int value) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String filePath, String key, boolean value) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String filePath, String key, long value) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        preferenceUtil.savePreference(key, value);
    }

    public static void saveSpecificValue(String filePath, String key, float value) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        preferenceUtil.savePreference(key, value);
    }

    /**
     * Writes all entries with one apply; PreferenceUtilImpl.putValues shows how each value's type
     * is mapped.
     */
    public static void saveSpecificValues(String filePath, ContentValues contentValues) {
        PreferenceUtil preferenceUtil = getInstance(getAppContext(), filePath);
        preferenceUtil.savePreferences(contentValues);
    }

    private void savePreferences(ContentValues contentValues) {
        preferenceUtilImpl.putValues(contentValues);
    }

    /**
     * Goes to put, not putValue, so a boxed value is dispatched by its runtime type rather than by
     * overload.
     */
    private void savePreference(String key, Object value) {
        preferenceUtilImpl.put(key, value);
    }

    private void savePreference(String key, String value) {
        preferenceUtilImpl.putValue(key, value);
    }

    private void savePreference(String key, int value) {
        preferenceUtilImpl.putValue(key, value);
    }

    private void savePreference(String key, boolean value) {
        preferenceUtilImpl.putValue(key, value);
    }

    private void savePreference(String key, long value) {
        preferenceUtilImpl.putValue(key, value);
    }

    private void savePreference(String key, float value) {
        preferenceUtilImpl.putValue(key, value);
    }

    private Object getPreference(String key, Object defObj) {
        return preferenceUtilImpl.get(key, defObj);
    }

    /**
     * Only getUserPreference(String, Date) reaches this overload; it uses the Date read in
     * PreferenceUtilImpl.
     */
    private Date getPreference(String key, Date defObj) {
        return preferenceUtilImpl.get(key, defObj);
    }

    private String getPreference(String key, String defObj) {
        return preferenceUtilImpl.get(key, defObj);
    }

    /**
     * The int is boxed, so the Integer overload in PreferenceUtilImpl handles it and returns
     * defObj when the stored value has another type.
     */
    private int getPreference(String key, int defObj) {
        return preferenceUtilImpl.get(key, defObj);
    }

    private long getPreference(String key, long defObj) {
        return preferenceUtilImpl.get(key, defObj);
    }

    private float getPreference(String key, float defObj) {
        return preferenceUtilImpl.get(key, defObj);
    }

    private boolean getPreference(String key, boolean defObj) {
        return preferenceUtilImpl.get(key, defObj);
    }

    private void removePreference(String key) {
        preferenceUtilImpl.remove(key);
    }

    private boolean containsKey(String key) {
        return preferenceUtilImpl.contains(key);
    }
}
