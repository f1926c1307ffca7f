/*
 * Encrypts and decrypts byte arrays with the AES key string held by the process-wide
 * SecretKeyHolder, so every instance uses the same key. Only encryptBytes, decryptBytes and
 * getKeyInfo do any work. The other CryptoSession methods do nothing or return fixed values: null,
 * empty arrays, 0 or false. Both byte methods are synchronized on the instance and return null or
 * empty input unchanged.
 */
package unnamed;

import com.crashlytics.android.Crashlytics;
import com.talvetra.framework.im.exception.DecryptionFailedException;
import com.talvetra.framework.im.exception.EncryptionFailedException;
import com.talvetra.momo.util.jni.Coded;

import java.io.IOException;

import org.json.JSONException;

public class EncryptionProvider implements CryptoSession {
    private SecretKeyHolder wrapper = null;

    private ImConnection config = null;

    @Override
    public void release(){

    }
    public EncryptionProvider(ImConnection conf) {

        config = conf;

        wrapper = SecretKeyHolder.getInstance();

    }



    @Override
    public synchronized byte[] encryptBytes(byte[] src) throws EncryptionFailedException, IOException {
        if (src == null || src.length == 0) {
            return src;
        }
        // The key is read again on each call, so a change made through
        // SecretKeyHolder.setAesKeyString takes effect on the next call.
        byte[] dest = wrapper.getAesKey().getBytes();
        try {
            // The buffer is sized by a Coded call on the input length and 1 (2 when decrypting),
            // and only the num bytes the transform reports are copied out.
            byte[] outBuff = new byte[Coded.a().a(src.length, 1)];
            int num = Coded.a().a(src, src.length, dest, dest.length, outBuff);
            byte[] ret = new byte[num];
            for(int i=0;i<num;i++){
                ret[i] = outBuff[i];
            }
            return ret;
        } catch (Exception e) {
            // Encryption errors are logged to the crash reporter and rethrown. decryptBytes has no
            // such catch, so its errors reach the caller unlogged.
            Crashlytics.logException(e);
            throw e;
        }
    }

    @Override
    public synchronized byte[] decryptBytes(byte[] src) throws DecryptionFailedException {
        if (src == null || src.length == 0) {
            return src;
        }
        byte[] dest = wrapper.getAesKey().getBytes();

        byte[] outBuff = new byte[Coded.a().a(src.length, 2)];
        int num = Coded.a().b(src, src.length, dest, dest.length, outBuff);
        byte[] ret = new byte[num];
        for(int i=0;i<num;i++){
            ret[i] = outBuff[i];
        }
        return ret;

    }

    @Override
    public void applyJson(Sendable packet ) throws JSONException {

    }



    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public void setSecret(String secret) {

    }

    @Override
    public int[] getLocalIds() {
        return new int[] {};
    }

    @Override
    public void setLocalIds(int[] i) {

    }

    @Override
    public int[] getRemoteIds() {
        return new int[] {};
    }

    @Override
    public void setRemoteIds(int[] i) {

    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void reset() {

    }

    @Override
    public String encryptString(String plain) throws EncryptionFailedException, IOException {
       return null;
    }

    @Override
    public SecretKeyHolder getKeyInfo(){
        return wrapper;
    }

}
