package com.talvetra.framework.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One face mask ("mood") or filter of the app config: its resource zip, the music that goes with
 * it and how it is shown. An empty face stands for "no mask" in the lists.
 */
public class MomentFace extends WowoBaseBean {

    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String IMAGE_URL = "imageUrl";
    public static final String ZIP_URL = "zipUrl";
    public static final String VERSION = "version";
    public static final String MODE = "mode";
    public static final String MUSIC_URL = "musicUrl";

    public String id;
    public String title;
    public String imageUrl;
    public String zipUrl;
    public int version;
    public int mode;
    public String musicUrl;
    private boolean emptyFace;

    public MomentFace() {
    }

    public MomentFace(boolean emptyFace) {
        this.emptyFace = emptyFace;
    }

    public boolean isEmptyFace() {
        return emptyFace;
    }

    public String getId() {
        return id;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public static JSONObject toJson(MomentFace face) throws JSONException {
        JSONObject object = new JSONObject();
        object.put(ID, face.id);
        object.put(TITLE, face.title);
        object.put(IMAGE_URL, face.imageUrl);
        object.put(ZIP_URL, face.zipUrl);
        object.put(VERSION, face.version);
        object.put(MODE, face.mode);
        object.put(MUSIC_URL, face.musicUrl);
        return object;
    }

    /**
     * @return null for a missing object
     */
    public static MomentFace fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        MomentFace face = new MomentFace();
        face.id = object.optString(ID);
        face.title = object.optString(TITLE);
        face.imageUrl = object.optString(IMAGE_URL);
        face.zipUrl = object.optString(ZIP_URL);
        face.version = object.optInt(VERSION);
        face.mode = object.optInt(MODE);
        face.musicUrl = object.optString(MUSIC_URL);
        return face;
    }
}
