package com.talvetra.wwutil;

/**
 * Other names of the JsonUtil tag-id readers; each forwards to JsonUtil.
 */
public class TagUtil extends JsonUtil {

    public static String getTagIdFromJson(String data) {
        return getTagIdFromString(data);
    }

    public static String getTagIdFromJsonArray(String data) {
        return getTagIdFromStringForNotifyList(data);
    }

    public static boolean isValidJson(String data) {
        return isJsonObject(data);
    }
}
