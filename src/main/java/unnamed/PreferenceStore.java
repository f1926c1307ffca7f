/*
 * Wraps one SharedPreferences file, opened in private mode with the multi-process flag, and offers
 * typed reads and writes on it. Each single-value put opens an editor and calls apply, so the
 * write is queued asynchronously and reports nothing; only commitInt and commitString can commit
 * synchronously and report success. The typed getters catch any exception, such as a value stored
 * under another type, and return the caller's default. putObject and getObject dispatch on the
 * runtime type of the value or default, and dates are kept as long millisecond times with -1
 * standing for null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 类描述: 存储类，单独的 SP 文件配套一个存储方法
 */

public class PreferenceStore {

    private SharedPreferences sharedPreferences = null;

    /**
     * The constructor opens the file once and every later call on this store reuses that handle.
     */
    static PreferenceStore create(Context context, String name) {
        return new PreferenceStore(context, name);
    }

    private PreferenceStore(Context context, String name) {
        sharedPreferences =
                context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    // 存储整数

    void putInt(String key, int val) {
        // A fresh editor per call makes each put its own asynchronous write; putValues writes
        // several keys with one editor.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    void putString(String key, String val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.apply();
    }

    void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }

    void putBoolean(String key, boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    void putFloat(String key, float val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key, val);
        editor.apply();
    }

    void putLong(String key, long val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, val);
        editor.apply();
    }

    void putDate(String key, Date val) {
        // A null date is stored as -1 so getDate with a null default can turn it back into null; a
        // non-null date is stored as getTime(), e.g. one second after the epoch as 1000.
        long time = -1;
        if (val != null) {
            time = val.getTime();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, time);
        editor.apply();
    }

    // sync 为 true 时使用 commit() 同步提交并返回其结果，否则使用 apply() 并返回 true
    boolean commitInt(String key, int val, boolean sync) {
        // Any throwable from editing or committing is swallowed and reported as false.
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, val);
            if (sync) {
                return editor.commit();
            } else {
                editor.apply();
            }
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    boolean commitString(String key, String val, boolean sync) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, val);
            if (sync) {
                return editor.commit();
            } else {
                editor.apply();
            }
            return true;
        } catch (Throwable t) {
        }
        return false;
    }

    void putValues(ContentValues values) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // All entries go into one editor with a single apply at the end, so they are written
        // together.
        Set<Map.Entry<String, Object>> matchupValues = values.valueSet();
        for (Map.Entry<String, Object> val : matchupValues) {
            String key = val.getKey();
            Object tempValue = val.getValue();
            // Types other than those checked, such as Double or Short, are stored as their
            // toString() text.
            if (tempValue instanceof Long) {
                editor.putLong(key, (Long) tempValue);
            } else if (tempValue instanceof Float) {
                editor.putFloat(key, (Float) tempValue);
            } else if (tempValue instanceof String) {
                editor.putString(key, (String) tempValue);
            } else if (tempValue instanceof Integer) {
                editor.putInt(key, (Integer) tempValue);
            } else if (tempValue instanceof Boolean) {
                editor.putBoolean(key, (Boolean) tempValue);
            } else {
                // A null value is passed to putString as null; unlike putObject, a Date here is
                // stored as its text, not as a long.
                editor.putString(key, tempValue != null ? tempValue.toString() : null);
            }
        }
        editor.apply();
    }

    void putObject(String key, Object val) {
        // The checks are on unrelated types, so their order does not change the result; a null val
        // reaches val.toString() and throws NullPointerException, so callers must pass a value.
        if (val instanceof Long) {
            putLong(key, (Long) val);
        } else if (val instanceof Float) {
            putFloat(key, (Float) val);
        } else if (val instanceof String) {
            putString(key, (String) val);
        } else if (val instanceof Integer) {
            putInt(key, (Integer) val);
        } else if (val instanceof Boolean) {
            putBoolean(key, (Boolean) val);
        } else if (val instanceof Date) {
            putDate(key, (Date) val);
        } else {
            putString(key, val.toString());
        }
    }

    Object getObject(String key, Object defaultObj) {
        try {
            // The default's type selects the reader and the result is boxed, e.g. getObject("n",
            // 0) goes to getInt and returns an Integer.
            if (defaultObj instanceof Long) {
                return getLong(key, (Long) defaultObj);
            } else if (defaultObj instanceof Float) {
                return getFloat(key, (Float) defaultObj);
            } else if (defaultObj instanceof String) {
                return getString(key, (String) defaultObj);
            } else if (defaultObj instanceof Integer) {
                return getInt(key, (Integer) defaultObj);
            } else if (defaultObj instanceof Boolean) {
                return getBoolean(key, (Boolean) defaultObj);
            } else if (defaultObj instanceof Date) {
                return getDate(key, (Date) defaultObj);
            }
            return sharedPreferences.getString(key, null);
        } catch (Exception ex) {
            // Reading a key under the wrong type, such as a stored string with a Long default,
            // throws ClassCastException inside SharedPreferences and yields defaultObj.
            return defaultObj;
        }
    }

    String getString(String key, String defaultString) {
        try {
            return sharedPreferences.getString(key, defaultString);
        } catch (Exception ex) {
        }
        return defaultString;
    }

    long getLong(String key, Long defaultLong) {
        try {
            // The default is unboxed here; a value of another type under the key throws, and the
            // catch returns the default instead.
            return sharedPreferences.getLong(key, defaultLong);
        } catch (Exception ex) {
        }
        return defaultLong;
    }

    float getFloat(String key, Float defaultFloat) {
        try {
            return sharedPreferences.getFloat(key, defaultFloat);
        } catch (Exception ex) {
        }
        return defaultFloat;
    }

    int getInt(String key, Integer defaultInt) {
        try {
            return sharedPreferences.getInt(key, defaultInt);
        } catch (Exception ex) {
        }
        return defaultInt;
    }

    boolean getBoolean(String key, Boolean defaultBoolean) {
        try {
            return sharedPreferences.getBoolean(key, defaultBoolean);
        } catch (Exception ex) {
        }
        return defaultBoolean;
    }

    Date getDate(String key, Date defaultTime) {
        try {
            // With a default, a missing key yields a new Date with the default's time; without
            // one, both a missing key and a stored -1 yield null.
            if (defaultTime != null) {
                long time = sharedPreferences.getLong(key, defaultTime.getTime());
                return new Date(time);
            }
            long time = sharedPreferences.getLong(key, -1);
            if (time == -1) {
                return null;
            }
            return new Date(time);
        } catch (Exception ex) {
        }
        return defaultTime;
    }

    /**
     * Returns the underlying handle; writes made through it bypass these helpers.
     */
    SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    void clear() {
        // Removes every key in this file, applied asynchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

}
