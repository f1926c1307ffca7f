/*
 * Static facade for key-value persistence that caches one PreferenceHelper, each wrapping a
 * PreferenceStore, per preference file name in a lazily built map. Callers pick a file three ways:
 * Default methods use a fixed file, Current methods use the name in currentPrefsName and are
 * mostly gated by the enabled flag, and Pref methods take the name as an argument. Missing helpers
 * are created on demand with the context from AppUtils.getAppContext. The usual order is
 * initWithName to select and enable a file, then Current calls, then reset to drop it and disable.
 * Every read and write ends in a private proxy that forwards to the store.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;

import java.util.Date;
import java.util.HashMap;

/**
 * 类描述: 数据持久化
 */

public class PreferenceHelper {

    /**
     * While false, the Current put methods return early and the Current getters return the
     * caller's default; initWithName sets it true and reset sets it false.
     */
    private static boolean enabled = false;

    /**
     * 按偏好设置文件名缓存的对象，每个文件对应一个 SharedPreference 对象
     */
    private static HashMap<String, PreferenceHelper> instances;

    /**
     * 记录上一次选择的文件名字
     */
    private static String currentPrefsName = "";

    /**
     * 默认的存储文件
     */
    private static final String DEFAULT_PREFS_NAME = "app_preference";

    /**
     * 持有存储方法的对象
     */
    private PreferenceStore prefs;

    /**
     * 私有化构造函数
     * @param context 上下文
     * @param prefsName 偏好设置文件
     */
    private PreferenceHelper(Context context, String prefsName) {
        // The context is used only here, when the store for this file is opened.
        this.prefs = PreferenceStore.create(context, prefsName);
    }

    /**
     * 获取对应文件的存储对象，不存在则创建
     * @param context 上下文
     * @param prefsName 偏好设置文件
     */
    private static PreferenceHelper getInstance(Context context, String prefsName) {
        // The map is built on first use with an initial capacity of 10 and grows as needed.
        if (null == instances) {
            instances = new HashMap<>(10);
        }
        // A helper is built when the name is absent or mapped to null; otherwise the cached one is
        // returned and the context argument is ignored, so one name keeps one helper until reset
        // removes it.
        if (!instances.containsKey(prefsName) || instances.get(prefsName) == null) {
            instances.put(prefsName, new PreferenceHelper(context, prefsName));
        }
        return instances.get(prefsName);
    }

    public static void reset() {
        if (instances != null) {
            // Only the current name's helper is dropped; the default helper and any helpers
            // created through the Pref methods stay cached, and the stored data itself is not
            // cleared.
            instances.remove(currentPrefsName);
        }
        // With the name emptied and the flag off, Current puts do nothing and Current getters
        // return defaults until initWithName is called again.
        currentPrefsName = "";
        setEnabled(false);
    }

    public static void setPrefsName(String prefsName) {
        // Only records the name; it neither builds the helper nor enables Current calls.
        PreferenceHelper.currentPrefsName = prefsName;
    }

    /**
     * 初始化默认的 SP
     */
    public static void init(Context context) {
        // Builds and caches the default helper with the given context; unlike initWithName it
        // leaves currentPrefsName and the enabled flag unchanged.
        getInstance(context, DEFAULT_PREFS_NAME);
    }

    private static Context getAppContext(){
        return AppUtils.getAppContext();
    }

    /**
     * Selects prefsName as the current file, caches its helper and enables the Current methods;
     * calling it again with another name switches the current file while the old helper stays
     * cached.
     */
    public static void initWithName(Context context, String prefsName) {
        setPrefsName(prefsName);
        getInstance(context, prefsName);
        setEnabled(true);
    }

    private static PreferenceHelper getDefaultInstance() {
        // Falls back to the application context when no default helper exists yet, so calling init
        // first is optional.
        if (instances == null || instances.get(DEFAULT_PREFS_NAME) == null) {
            init(getAppContext());
        }
        return instances.get(DEFAULT_PREFS_NAME);
    }

    /**
     * 不存在选定的 SP，则要添加一个
     * @return 偏好设置对象
     */
    private static PreferenceHelper getCurrentInstance() {
        try {
            // A missing helper is built through initWithName, which also sets enabled to true,
            // e.g. when containsCurrent or removeCurrent is the first Current call.
            if (instances == null || instances.get(currentPrefsName) == null) {
                initWithName(getAppContext(), currentPrefsName);
            }
            return instances.get(currentPrefsName);
        } catch (Exception e) {
            // If the first attempt threw, initialisation is retried only when the map, the name or
            // its entry is still missing, and the map is read once more below.
            if (instances == null || currentPrefsName == null
                    || currentPrefsName.isEmpty() || instances.get(currentPrefsName) == null) {
                initWithName(getAppContext(), currentPrefsName);
            }
        }
        return instances.get(currentPrefsName);
    }

    public static void removeDefault(String key) {
        getDefaultInstance().remove(key);
    }

    /**
     * Not gated by the enabled flag, so it removes the key even while Current puts and gets are
     * off.
     */
    public static void removeCurrent(String key) {
        getCurrentInstance().remove(key);
    }

    /**
     * The Pref methods touch neither currentPrefsName nor the enabled flag; they build and cache a
     * helper for prefsName if needed.
     */
    public static void removeFromPrefs(String prefsName, String key) {
        getInstance(getAppContext(), prefsName).remove(key);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        PreferenceHelper.enabled = enabled;
    }

    /**
     * The runtime type of val picks the store method, e.g. an Integer 5 is saved with putInt and a
     * Date as its millisecond time.
     */
    public static void putDefault(String key, Object val) {
        getDefaultInstance().putObject(key, val);
    }

    public static void putDefaultString(String key, String val) {
        getDefaultInstance().putString(key, val);
    }

    public static void putDefaultBoolean(String key, boolean val) {
        getDefaultInstance().putBoolean(key, val);
    }

    public static void putDefaultInt(String key, int val) {
        getDefaultInstance().putInt(key, val);
    }

    public static void putDefaultLong(String key, long val) {
        getDefaultInstance().putLong(key, val);
    }

    public static void putDefaultFloat(String key, float val) {
        getDefaultInstance().putFloat(key, val);
    }

    /**
     * All entries of values go through one editor and are applied together.
     */
    public static void putDefaultValues(ContentValues values) {
        getDefaultInstance().putValues(values);
    }

    /**
     * The type of defaultNull decides how the value is read: a Long default reads a long, a String
     * default a string, and a null or other default reads a String with null as fallback.
     */
    public static Object getDefault(String key, Object defaultNull) {
        return getDefaultInstance().getObject(key, defaultNull);
    }

    public static String getDefaultString(String key, String defaultVal) {
        return getDefaultInstance().getString(key, defaultVal);
    }

    public static boolean containsDefault(String key) {
        return getDefaultInstance().contains(key);
    }

    public static boolean getDefaultBoolean(String key, boolean defaultVal) {
        return getDefaultInstance().getBoolean(key, defaultVal);
    }

    public static int getDefaultInt(String key, int defaultVal) {
        return getDefaultInstance().getInt(key, defaultVal);
    }

    public static long getDefaultLong(String key, long defaultVal) {
        return getDefaultInstance().getLong(key, defaultVal);
    }

    public static float getDefaultFloat(String key, float defaultVal) {
        return getDefaultInstance().getFloat(key, defaultVal);
    }

    public static void putCurrent(String key, Object val) {
        // Current puts are silently dropped while the flag is false, so nothing reaches the file
        // before initWithName or a lazy initialisation.
        if (!isEnabled()) {
            return;
        }
        getCurrentInstance().putObject(key, val);
    }

    public static void putCurrentString(String key, String val) {
        if (!isEnabled()) {
            return;
        }
        getCurrentInstance().putString(key, val);
    }

    public static void putCurrentInt(String key, int val) {
        if (!isEnabled()) {
            return;
        }
        getCurrentInstance().putInt(key, val);
    }

    public static void putCurrentBoolean(String key, boolean val) {
        if (!isEnabled()) {
            return;
        }
        getCurrentInstance().putBoolean(key, val);
    }

    public static void putCurrentLong(String key, long val) {
        if (!isEnabled()) {
            return;
        }
        getCurrentInstance().putLong(key, val);
    }

    public static void putCurrentFloat(String key, float val) {
        if (!isEnabled()) {
            return;
        }
        getCurrentInstance().putFloat(key, val);
    }

    public static void putCurrentValues(ContentValues values) {
        if (!isEnabled()) {
            return;
        }

        getCurrentInstance().putValues(values);
    }

    public static Object getCurrent(String key, Object defaultNull) {
        // Returns defaultNull unchanged when disabled, without touching any store.
        if (!isEnabled()) {
            return defaultNull;
        }
        return getCurrentInstance().getObject(key, defaultNull);
    }

    public static boolean containsCurrent(String key) {
        // Unlike the Current getters, this does not check the enabled flag, so it can build the
        // current helper and switch the flag on through getCurrentInstance.
        return getCurrentInstance().contains(key);
    }

    public static Date getCurrentDate(String key, Date defaultVal) {
        // Dates are held as long millisecond times; the store's getDate decides how a null default
        // and a stored -1 come back.
        if (!isEnabled()) {
            return defaultVal;
        }
        return getCurrentInstance().getDate(key, defaultVal);
    }

    public static boolean getCurrentBoolean(String key, boolean defaultVal) {
        if (!isEnabled()) {
            return defaultVal;
        }
        return getCurrentInstance().getBoolean(key, defaultVal);
    }

    public static int getCurrentInt(String key, int defaultVal) {
        if (!isEnabled()) {
            return defaultVal;
        }
        return getCurrentInstance().getInt(key, defaultVal);
    }

    public static String getCurrentString(String key, String defaultVal) {
        if (!isEnabled()) {
            return defaultVal;
        }
        return getCurrentInstance().getString(key, defaultVal);
    }

    public static long getCurrentLong(String key, long defaultVal) {
        if (!isEnabled()) {
            return defaultVal;
        }
        return getCurrentInstance().getLong(key, defaultVal);
    }

    public static float getCurrentFloat(String key, float defaultVal) {
        if (!isEnabled()) {
            return defaultVal;
        }
        return getCurrentInstance().getFloat(key, defaultVal);
    }

    public static boolean containsInPrefs(String prefsName, String key) {
        return getInstance(getAppContext(), prefsName).contains(key);
    }

    public static boolean getPrefBoolean(String prefsName, String key, boolean defaultVal) {
        return getInstance(getAppContext(), prefsName).getBoolean(key, defaultVal);
    }

    public static int getPrefInt(String prefsName, String key, int defaultVal) {
        return getInstance(getAppContext(), prefsName).getInt(key, defaultVal);
    }

    public static String getPrefString(String prefsName, String key, String defaultVal) {
        return getInstance(getAppContext(), prefsName).getString(key, defaultVal);
    }

    public static long getPrefLong(String prefsName, String key, long defaultVal) {
        return getInstance(getAppContext(), prefsName).getLong(key, defaultVal);
    }

    public static float getPrefFloat(String prefsName, String key, float defaultVal) {
        return getInstance(getAppContext(), prefsName).getFloat(key, defaultVal);
    }

    /**
     * Same type-driven read as getDefault, for an explicitly named file.
     */
    public static Object getPrefObject(String prefsName, String key, Object defaultObject) {
        return getInstance(getAppContext(), prefsName).getObject(key, defaultObject);
    }

    public static void putPrefObject(String prefsName, String key, Object val) {
        getInstance(getAppContext(), prefsName).putObject(key, val);
    }

    public static void putPrefString(String prefsName, String key, String val) {
        getInstance(getAppContext(), prefsName).putString(key, val);
    }

    public static void putPrefInt(String prefsName, String key, int val) {
        getInstance(getAppContext(), prefsName).putInt(key, val);
    }

    public static void putPrefBoolean(String prefsName, String key, boolean val) {
        getInstance(getAppContext(), prefsName).putBoolean(key, val);
    }

    public static void putPrefLong(String prefsName, String key, long val) {
        getInstance(getAppContext(), prefsName).putLong(key, val);
    }

    public static void putPrefFloat(String prefsName, String key, float val) {
        getInstance(getAppContext(), prefsName).putFloat(key, val);
    }

    public static void putPrefValues(String prefsName, ContentValues values) {
        getInstance(getAppContext(), prefsName).putValues(values);
    }

    public static boolean commitDefaultInt(String key, int val, boolean sync) {
        // With sync true the write is committed on the calling thread and commit's result is
        // returned; with sync false it is applied asynchronously and true is returned; any
        // throwable in the store yields false.
        return getDefaultInstance().commitInt(key, val, sync);
    }

    public static boolean commitDefaultString(String key, String val, boolean sync) {
        return getDefaultInstance().commitString(key, val, sync);
    }

    /**
     * 以下是内部存储实现的代理方法
     * @param values values
     */
    private void putValues(ContentValues values) {
        // Each proxy below forwards unchanged to the store of this helper's file.
        prefs.putValues(values);
    }

    private void putObject(String key, Object val) {
        prefs.putObject(key, val);
    }

    private void putString(String key, String val) {
        prefs.putString(key, val);
    }

    private void putInt(String key, int val) {
        prefs.putInt(key, val);
    }

    private void putBoolean(String key, boolean val) {
        prefs.putBoolean(key, val);
    }

    private void putLong(String key, long val) {
        prefs.putLong(key, val);
    }

    private void putFloat(String key, float val) {
        prefs.putFloat(key, val);
    }

    private boolean commitInt(String key, int val, boolean sync) {
        return prefs.commitInt(key, val, sync);
    }

    private boolean commitString(String key, String val, boolean sync) {
        return prefs.commitString(key, val, sync);
    }

    private Object getObject(String key, Object defaultObject) {
        return prefs.getObject(key, defaultObject);
    }

    private Date getDate(String key, Date defaultVal) {
        return prefs.getDate(key, defaultVal);
    }

    private String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    private int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    private long getLong(String key, long defaultVal) {
        return prefs.getLong(key, defaultVal);
    }

    private float getFloat(String key, float defaultVal) {
        return prefs.getFloat(key, defaultVal);
    }

    private boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    private void remove(String key) {
        prefs.remove(key);
    }

    private boolean contains(String key) {
        return prefs.contains(key);
    }

}
