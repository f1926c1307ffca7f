package com.talvetra.mmutil;

/**
 * Base64 of bytes (standard alphabet, padded, no line breaks); decoding ignores line breaks.
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return com.talvetra.wwutil.Base64.encode(data);
    }

    public static byte[] decode(byte[] text) {
        if (text == null) {
            return new byte[0];
        }
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
