package com.talvetra.wwutil;

/**
 * Other names of the StringUtils helpers; each forwards to StringUtils.
 */
public class DigestUtils extends StringUtils {

    public static String digest(String text) {
        return md5(text);
    }

    public static String hashString(String text) {
        return md5(text);
    }

    /**
     * The 16 MD5 bytes, e.g. an AES-128 key made from a pass phrase.
     */
    public static byte[] digestBytes(String text) {
        return md5Bytes(text);
    }

    /**
     * Media rows without a path are skipped.
     */
    public static boolean isExcludedPath(String path) {
        return isEmpty(path);
    }
}
