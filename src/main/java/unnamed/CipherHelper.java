package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric text cipher for locally stored content: the UTF-8 bytes are encrypted with AES-GCM
 * under the SHA-256 digest of the key, behind a fresh 12 byte vector, and written as Base64;
 * decrypt reverses it with the same key and throws when the text was altered or not made so.
 */
public class CipherHelper {

    private static final CipherHelper INSTANCE = new CipherHelper();
    private static final int IV_LENGTH = 12;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static CipherHelper getInstance() {
        return INSTANCE;
    }

    public String encrypt(String content, String key) {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        byte[] sealed = crypt(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), key, iv);
        byte[] data = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, data, IV_LENGTH, sealed.length);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public String decrypt(String content, String key) {
        byte[] raw = Base64.decode(content, Base64.NO_WRAP);
        byte[] data = crypt(Cipher.DECRYPT_MODE, Arrays.copyOfRange(raw, IV_LENGTH, raw.length), key,
                Arrays.copyOf(raw, IV_LENGTH));
        return new String(data, StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] data, String key, byte[] iv) {
        try {
            byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
