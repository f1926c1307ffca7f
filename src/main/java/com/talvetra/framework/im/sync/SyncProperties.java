/*
 * Keeps string settings in a java.util.Properties file and also keeps the "lvs" entry parsed as a
 * JSONObject. Construction loads the file at the path, creating it if absent, and parses "lvs"
 * when it is non-empty. The typed getters parse stored strings and fall back to a default on any
 * parse failure. save writes the JSON back into "lvs" before storing the file. Only the path goes
 * into a Parcel, so the receiving side reloads from disk and sees what was last saved.
 */
package com.talvetra.framework.im.sync;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvetra.wwutil.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.json.JSONObject;

public class SyncProperties implements Parcelable {
    public static final int DEFAULT_TIMEOUT = 15000;
    private File file = null;
    private String path;
    private Properties properties;
    private JSONObject lvJson = null;
    /**
     * Unlike the public constructor, this one swallows any load or JSON error, so the object can
     * end up with no entries and a null JSON.
     */
    protected SyncProperties(Parcel in) {
        this.path = in.readString();
        this.properties = new Properties();
        try {
            load(new File(path));
            if (!StringUtils.isEmpty(getString("lvs", ""))) {
                lvJson = new JSONObject(getString("lvs", ""));
            }
        } catch (Exception e) {}
     }

    public SyncProperties(String path) throws Exception {
        this.path = path;
        this.properties = new Properties();
        load(new File(path));
        if (!StringUtils.isEmpty(getString("lvs", ""))) {
            lvJson = new JSONObject(getString("lvs", ""));
        }
    }

    /**
     * A missing file is created empty, so a new path gives no entries instead of an exception. The
     * file field is set only after a successful read, and save writes to that file.
     */
    protected void load(File path) throws Exception {
        if (!path.exists())
            path.createNewFile();
        FileInputStream in = new FileInputStream(path);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        this.file = path;
    }

    public String getPath() {
        return this.path;
    }

    public long getLong(String key) {
        return getLongOrDefault(key, 0);
    }

    public void setLong(String key, long value) {
        set(key, value);
    }

    public JSONObject getJson() {
        return this.lvJson;
    }

    /**
     * Keeps the parsed object and the "lvs" string in step; null removes the key rather than
     * storing a string.
     */
    public void setJson(JSONObject json) {
        lvJson = json;
        if (json == null) {
            remove("lvs");
        } else {
            set("lvs", json.toString());
        }
    }

    public boolean contains(String key) {
        return this.properties.containsKey(key);
    }

    /**
     * The value is stored through toString, so a null value throws NullPointerException.
     */
    public void set(String key, Object value) {
        this.properties.setProperty(key, value.toString());
    }

    public Object get(String key) {
        return this.properties.get(key);
    }

    public Object remove(String key) {
        return this.properties.remove(key);
    }

    public String getString(String key, String defaultValue) {
        return this.properties.getProperty(key, defaultValue);
    }
    /**
     * Example: getIntOrDefault("k", 5) with "k" missing parses "5" and returns 5; with "k" set to
     * "abc", NumberFormatException is caught and 5 is returned.
     */
    public int getIntOrDefault(String key, int defaultValue) {
        int ret = defaultValue;
        try {
            ret = Integer.parseInt(getString(key, defaultValue + ""));
        } catch(Exception e) {
        }
        return ret;
    }


    public float getFloatOrDefault(String key, float defaultValue) {
        float ret = defaultValue;
        try {
            ret = Float.parseFloat(getString(key, defaultValue + ""));
        } catch(Exception e) {
        }
        return ret;
    }


    public long getLongOrDefault(String key, long defaultValue) {
        long ret = defaultValue;
        try {
            ret = Long.parseLong(getString(key, defaultValue + ""));
        } catch(Exception e) {
        }
        return ret;
    }
    /**
     * The JSON is serialized into "lvs" again first, so edits made to the JSONObject after setJson
     * are written too. The stream is closed even when store fails.
     */
    public void save() throws IOException {
        setJson(this.lvJson);
        FileOutputStream out = new FileOutputStream(file);
        try {
            this.properties.store(out, null);
        } finally {
            out.close();
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the path; createFromParcel reloads the entries from that file.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
    }

    public static final Parcelable.Creator<SyncProperties> CREATOR = new Parcelable.Creator<SyncProperties>() {
        @Override
        public SyncProperties createFromParcel(Parcel p) {
            return new SyncProperties(p);
        }

        @Override
        public SyncProperties[] newArray(int size) {
            return new SyncProperties[size];
        }
    };
}
