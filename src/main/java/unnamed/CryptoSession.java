/*
 * Contract for an encryption session. It exposes a key holder and secret, tracks local and remote
 * id arrays and a version, encrypts strings and bytes, and decrypts bytes. It can also apply its
 * state to an outgoing Sendable and be checked for readiness, reset or closed.
 */
package unnamed;

import com.talvetra.framework.im.exception.DecryptionFailedException;
import com.talvetra.framework.im.exception.EncryptionFailedException;

import java.io.IOException;

import org.json.JSONException;

public interface CryptoSession {
    SecretKeyHolder getKeyInfo();

    String getSecret();

    int[] getLocalIds();

    void setLocalIds(int[] sentIds);

    int[] getRemoteIds();

    void setRemoteIds(int[] receivedIds);

    int getVersion();

    String encryptString(String plainText) throws EncryptionFailedException, IOException;

    byte[] encryptBytes(byte[] plainData) throws EncryptionFailedException, IOException;

    /**
     * Failures are reported through DecryptionFailedException.
     */
    byte[] decryptBytes(byte[] cipherData) throws DecryptionFailedException;

    void applyJson(Sendable packet) throws JSONException;

    boolean isReady();

    void reset();

    void close();

    void setSecret(String secret);
}
