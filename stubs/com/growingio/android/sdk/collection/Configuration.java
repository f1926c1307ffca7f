package com.growingio.android.sdk.collection;

/** Stand-in for the GrowingIO SDK's start configuration; the stand-in SDK reads none of it. */
public class Configuration {

    public Configuration useID() {
        return this;
    }

    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setChannel(String channel) {
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        return this;
    }
}
