package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Symmetric text cipher for locally stored content: the UTF-8 bytes are XORed with the key's
 * bytes and written as Base64; decrypt reverses it with the same key.
 */
public class CipherHelper {

    private static final CipherHelper INSTANCE = new CipherHelper();

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    public String encrypt(String content, String key) {
        byte[] data = xor(content.getBytes(StandardCharsets.UTF_8), key);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String decrypt(String content, String key) {
        byte[] data = xor(Base64.decode(content, Base64.NO_WRAP), key);
        return new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
