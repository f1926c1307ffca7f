/*
 * Wraps one SharedPreferences file and maps typed and Object-typed puts and gets onto its editor
 * and getters. Each single write opens its own editor and calls apply, while putValues writes a
 * whole ContentValues with one apply. Typed reads return the caller's default when the stored
 * value has another type, and Dates are kept as epoch milliseconds with -1 meaning no date.
 */
package com.talvetra.wwutil.preference;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.Map;

/**
 * get,put 方法对SharedPreferences操作的实现，外界不可见
 */
public class PreferenceUtilImpl {

    private SharedPreferences preferences = null;

    private PreferenceUtilImpl(Context context, String name) {
        // The file is opened in private mode with the multi-process flag. Instances are not cached
        // here; PreferenceUtil keeps one per file name.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    static PreferenceUtilImpl getInstance(Context context, String name) {
        return new PreferenceUtilImpl(context, name);
    }

    boolean contains(String key) {
        return preferences.contains(key);
    }

    void putValue(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it already sees the new value.
        editor.apply();
    }

    void putValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    void remove(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    void putValue(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    void putValue(String key, float value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    void putValue(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    void putValue(String key, Date date) {
        // A null date is stored as -1, which get(String, Date) with a null default turns back into
        // null. A real date stores getTime(), e.g. new Date(1000) stores 1000.
        long time = -1;
        if (date != null) {
            time = date.getTime();
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, time);
        editor.apply();
    }

    void putValues(ContentValues contentValues) {
        SharedPreferences.Editor editor = preferences.edit();
        // The putter is chosen from each value's runtime class, tested in this order. Any other
        // type, such as a Double, is stored as its toString text, and a null value goes to
        // putString with null, which SharedPreferences treats as removing the key.
        for (Map.Entry<String, Object> entry : contentValues.valueSet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else {
                editor.putString(key, value != null ? value.toString() : null);
            }
        }
        editor.apply();
    }

    void put(String key, Object value) {
        // Uses the same type order as putValues, plus Date, which is stored as milliseconds
        // through putValue(String, Date).
        if (value instanceof Long) {
            putValue(key, ((Long) value).longValue());
        } else if (value instanceof Float) {
            putValue(key, ((Float) value).floatValue());
        } else if (value instanceof String) {
            putValue(key, (String) value);
        } else if (value instanceof Integer) {
            putValue(key, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            putValue(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Date) {
            putValue(key, (Date) value);
        } else {
            putValue(key, value.toString());
        }

    }

    // get
    Object get(String key, Object defaultValue) {
        Object object = null;
        try {
            // The runtime class of defaultValue chooses the typed read. A null or other default
            // reads a String with null as fallback, and any exception, such as a stored value of
            // another type, returns defaultValue.
            if (defaultValue instanceof Long) {
                object = Long.valueOf(get(key, ((Long) defaultValue).longValue()));
            } else if (defaultValue instanceof Float) {
                object = Float.valueOf(get(key, ((Float) defaultValue).floatValue()));
            } else if (defaultValue instanceof String) {
                object = get(key, (String) defaultValue);
            } else if (defaultValue instanceof Integer) {
                object = Integer.valueOf(get(key, ((Integer) defaultValue).intValue()));
            } else if (defaultValue instanceof Boolean) {
                object = Boolean.valueOf(get(key, ((Boolean) defaultValue).booleanValue()));
            } else if (defaultValue instanceof Date) {
                object = get(key, (Date) defaultValue);
            } else {
                object = preferences.getString(key, null);
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return object;
    }

    String get(String key, String defValue) {
        try {
            // getString throws when the stored value is not a String; the empty catch keeps
            // defValue, so the caller's default comes back.
            defValue = preferences.getString(key, defValue);
        } catch (Exception e) {
        }
        return defValue;
    }

    /**
     * Each boxed-type read works the same way: the stored value replaces the default only when its
     * type matches, and otherwise the exception is dropped and the default is returned.
     */
    long get(String key, Long defValue) {
        try {
            defValue = Long.valueOf(preferences.getLong(key,
                    defValue.longValue()));
        } catch (Exception e) {
        }
        return defValue.longValue();
    }

    float get(String key, Float defValue) {
        try {
            defValue = Float.valueOf(preferences.getFloat(key,
                    defValue.floatValue()));
        } catch (Exception e) {
        }
        return defValue.floatValue();
    }

    int get(String key, Integer defValue) {
        try {
            defValue = Integer.valueOf(preferences.getInt(key,
                    defValue.intValue()));
        } catch (Exception e) {
        }
        return defValue.intValue();
    }

    boolean get(String key, Boolean defValue) {
        try {
            defValue = Boolean.valueOf(preferences.getBoolean(key,
                    defValue.booleanValue()));
        } catch (Exception e) {
        }
        return defValue.booleanValue();
    }

    Date get(String key, Date defValue) {
        try {
            // With a default, a missing key gives the default's time; for example, a default of
            // Date(5000) with no key gives Date(5000), and a stored -1 gives Date(-1), not null.
            // Without a default, -1 marks no date and yields null.
            if (defValue != null) {
                defValue = new Date(preferences.getLong(key, defValue.getTime()));
            } else {
                long retTimeMillis = preferences.getLong(key, -1);
                if (retTimeMillis == -1) {
                    defValue = null;
                } else {
                    defValue = new Date(retTimeMillis);
                }
            }
        } catch (Exception e) {
        }
        return defValue;
    }

    SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * Removes every key of this file in one apply.
     */
    void clear() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
}
