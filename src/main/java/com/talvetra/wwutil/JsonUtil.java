/*
 * Small JSON helpers: one turns an array into a typed list through a shared Gson-based util, and
 * the others use org.json to test text or read a tagId field, returning "" instead of throwing on
 * bad input.
 */
package com.talvetra.wwutil;

import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class JsonUtil {
    /**
     * Parses a JSON array into a list of beans, with the app's Gson (its registered adapters
     * included).
     */
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        // TypeToken.getParameterized builds the runtime type List<clazz> so the element type
        // survives erasure, e.g. a User class gives List<User>.
        return com.core.glcore.util.JsonUtil.getInstance().fromJsonType(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String getTagIdFromString(String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return "";
            }
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.optString("tagId", "");
        } catch (JSONException e) {
            MDLog.printErrStackTrace("common_exception", e);
            return "";
        }
    }

    /**
     * Returns false for any text the JSONObject parser rejects, including an array such as "[1]".
     */
    public static boolean isJsonObject(String data) {
        try {
            new JSONObject(data);
            return true;
        }catch (JSONException e){
            return false;
        }
    }

    public static String getTagIdFromStringForNotifyList(String data) {
        try {
            if(TextUtils.isEmpty(data)){
                return "";
            }
            JSONArray notifyList = new JSONArray(data);
            // Only the first element is read: [{"params":{"tagId":"7"}}] gives "7", while an empty
            // array or a missing params object throws JSONException and yields "".
            JSONObject notify = (JSONObject) notifyList.get(0);
            JSONObject jsonObject = notify.getJSONObject("params");
            return jsonObject.optString("tagId", "");
        }catch (JSONException e){
            MDLog.printErrStackTrace("common_exception", e);
            return "";
        }
    }
}
