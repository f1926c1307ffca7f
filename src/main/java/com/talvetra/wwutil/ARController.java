package com.talvetra.wwutil;

/**
 * Turns a face feature vector into the Base64 text the server takes.
 */
public class ARController extends Base64 {

    public static String extractFeature(byte[] features) {
        return encode(features);
    }
}
