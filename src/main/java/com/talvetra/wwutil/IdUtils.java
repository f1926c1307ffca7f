package com.talvetra.wwutil;

import java.util.UUID;

/**
 * Ids for locally made records, unique per call.
 */
public class IdUtils {

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
