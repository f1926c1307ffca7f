package com.talvetra.mmutil;

/**
 * String checks of the utility library; hash is the lower-case hex MD5.
 */
public class StringUtils extends com.talvetra.wwutil.StringUtils {

    public static String hash(String text) {
        return md5(text);
    }
}
