/*
 * Converts a version number and two lists of MomentFace entries to and from org.json objects,
 * using the VER, FILTERS and MOODS keys in both directions. toJson always writes the version but
 * skips any empty list. fromJson treats a missing or empty array as null, defaults the version to
 * 0, and returns no bean when both lists are null. So a bean with two empty lists and version 3 is
 * written as {"currentFilterVersion":3}, and reading that back gives null.
 */
package com.talvetra.framework.bean.appconfig;

import com.talvetra.framework.bean.MomentFace;
import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.ValueUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceFilterBean {

    // current version of filter info
    public int currentFilterVersion;
    public List<MomentFace> filterList;

    public List<MomentFace> moodList;

    public static final String VER = "currentFilterVersion";
    public static final String FILTERS = "filterList";
    public static final String MOODS = "moodList";

    public static JSONObject toJson(FaceFilterBean info) {
        if (info == null) return null;

        JSONObject object = new JSONObject();
        // A JSONException partway through is only logged, so the returned object may hold the
        // version and only some of the lists.
        try {
            object.put(VER, info.currentFilterVersion);
            if (!ValueUtils.isEmpty(info.filterList)) {
                object.put(FILTERS, listToJson(info.filterList));
            }
            if (!ValueUtils.isEmpty(info.moodList)) {
                object.put(MOODS, listToJson(info.moodList));
            }

        } catch (JSONException e) {
            MDLog.i("MomentFaceManager", e.getMessage());
        }

        return object;
    }

    private static JSONArray listToJson(List<MomentFace> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (MomentFace dto : list) {
            array.put(MomentFace.toJson(dto));
        }
        return array;
    }

    /**
     * Invalid JSON text is logged with a stack trace and leaves object null, and the overload
     * below turns that into a null result.
     */
    public static FaceFilterBean fromJson(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return fromJson(object);
    }

    public static FaceFilterBean fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;

        ArrayList<MomentFace> filters = listFromJson(jsonObject.optJSONArray(FILTERS));
        ArrayList<MomentFace> moods = listFromJson(jsonObject.optJSONArray(MOODS));

        if (filters == null && moods == null) {
            return null;
        }

        FaceFilterBean info = new FaceFilterBean();
        info.currentFilterVersion = jsonObject.optInt(VER, 0);

        info.filterList = filters;
        info.moodList = moods;

        return info;
    }

    /**
     * Entries for which MomentFace.fromJson returns null are dropped. A non-empty array whose
     * entries all fail therefore gives an empty list, not null, and fromJson still builds a bean
     * from it.
     */
    private static ArrayList<MomentFace> listFromJson(JSONArray array) {
        if (array == null || array.length() <= 0) {
            return null;
        }

        ArrayList<MomentFace> dtos = new ArrayList<>();

        int length = array.length();
        for (int i = 0; i < length; ++i) {
            MomentFace dto = MomentFace.fromJson(array.optJSONObject(i));
            if (dto != null) {
                dtos.add(dto);
            }
        }

        return dtos;
    }
}
