package com.growingio.android.sdk.collection;

import android.app.Application;

import org.json.JSONObject;

/**
 * Stand-in for the GrowingIO analytics SDK (not served anywhere): accepts the calls and sends nothing.
 */
public class GrowingIO {

    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO startWithConfiguration(Application application, Configuration configuration) {
        return INSTANCE;
    }

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public void track(String eventId) {
    }

    public void track(String eventId, JSONObject variables) {
    }

    public GrowingIO setPeopleVariable(String key, Object value) {
        return this;
    }

    public GrowingIO setUserId(String userId) {
        return this;
    }

    public GrowingIO clearUserId() {
        return this;
    }
}
