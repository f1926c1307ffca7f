package com.talvetra.mmutil;

/**
 * Base64 text of key material and the MD5 digest of bytes.
 */
public class EncodeUtils extends Base64Utils {

    public static String encodeToString(byte[] data) {
        return encode(data);
    }

    public static byte[] hash(byte[] data) {
        return Md5Utils.md5Bytes(data);
    }
}
