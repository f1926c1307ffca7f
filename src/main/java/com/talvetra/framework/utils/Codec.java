package com.talvetra.framework.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Key material of the app's own encryption: the AES initial vector, the per-user key the contact
 * upload is encrypted with (AesCrypto digests it into the AES key), and the reversible form the
 * session is kept in in the preferences.
 */
public class Codec {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String IV = "wowo0123456789ab";
    private static final String KEY_PREFIX = "wowo.contacts.";

    /**
     * The 16 byte initial vector of AesCrypto.
     */
    public static String hfdwefher() {
        return IV;
    }

    /**
     * The contact upload key of a user.
     */
    public static String getAESKey(String userId) {
        return KEY_PREFIX + (userId == null ? "" : userId);
    }

    public static String deriveKey(String userId) {
        return getAESKey(userId);
    }

    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * @return the text encode was given, or null when the value is not one encode made
     */
    public static String decode(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        }
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
