package com.talvetra.wwutil;

import com.google.gson.Gson;

/**
 * One shared Gson (Gson is thread-safe).
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static Gson g() {
        return GSON;
    }

    public static Gson getGson() {
        return GSON;
    }
}
