package com.talvetra.wwutil;

import java.util.UUID;

public class DataUtil {

    /**
     * A fresh random id (a UUID without dashes) for commands and messages.
     */
    public static String randomWowoUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean hasValue(String value) {
        return value != null && value.trim().length() > 0;
    }
}
