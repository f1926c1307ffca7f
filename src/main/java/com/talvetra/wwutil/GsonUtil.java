package com.talvetra.wwutil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a JSON array into a list of beans.
 */
public class GsonUtil extends GsonUtils {

    /**
     * Each element of the array becomes one item of type cls. Throws JsonSyntaxException on text
     * that is not a JSON array.
     */
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(getGson().fromJson(element, cls));
        }
        return list;
    }
}
