/*
 * Encrypts and decrypts bytes with a key derived from a client key, and every step runs through
 * Coded calls. encrypt and decrypt repeat the same setup: allocate the static secret array once,
 * get a public buffer, fill a 24-byte private buffer, encode it and pass it to calculateAesKey.
 * calculateAesKey caches its first non-empty result in the static aesKey, so every later call uses
 * that cached key whatever client key it is given. A failure in either direction is reported and
 * becomes a zero-length array.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.talvetra.mmutil.EncodeUtils;
import com.talvetra.momo.util.jni.Coded;
import com.talvetra.wwutil.ByteUtils;
import com.talvetra.wwutil.DigestUtils;

public class AesKeyUtil {
    private static final int HEADER_VERSION = 7;
    private static final int KEY_TYPE = 1;
    private static final int KEY_LENGTH = 24;

    private static byte sharedSecret[] = new byte[0];
    private static String clientKey = null;
    private static String serverKey = null;
    private static String aesKey = null;



    public static byte[] encrypt(byte[] src){
        byte[] privateBuffer = new byte[KEY_LENGTH];

        // The array is created only while still empty, with a length taken from the Coded call on
        // 0 and HEADER_VERSION-1 (6); later calls reuse it.
        if( sharedSecret.length <=0 ){
            sharedSecret = new byte[Coded.a().a(0,HEADER_VERSION-1)];
        }

        byte[] publicBuffer = Coded.a().b(KEY_TYPE, HEADER_VERSION);
        Coded.a().a(privateBuffer, publicBuffer, publicBuffer.length, sharedSecret);
        try {
             clientKey = EncodeUtils.encodeToString(privateBuffer);
             EncodeUtils.encodeToString(publicBuffer);
             serverKey = EncodeUtils.encodeToString(sharedSecret);
            byte[] dest = AesKeyUtil.calculateAesKey(clientKey).getBytes();
            //encrypt with the derived key
            try {
                // The buffer is sized by a Coded call on the input length and 1. The transform
                // returns num, the count of bytes written, and only those num bytes are copied, so
                // ret.length equals num.
                byte[] outBuff = new byte[Coded.a().a(src.length, 1)];
                int num = Coded.a().a(src, src.length, dest, dest.length, outBuff);
                byte[] ret = new byte[num];
                for(int i=0;i<num;i++){
                    ret[i] = outBuff[i];
                }
                return ret;
            } catch (Exception e) {
                throw e;
            }

        } catch (Exception e) {
            // Every exception ends here: it is reported and the caller gets an empty array instead
            // of an exception, so callers must check the length.
            ErrorReporter.getInstance().report(e);
            return new byte[0];
        }
    }

    /**
     * Round-trips "Hello world!" through an EncryptionProvider made with a null connection and
     * logs the decrypted text at error level.
     */
    public static void testEncrypt() throws Exception{
        EncryptionProvider ep = new EncryptionProvider( null );
        byte[] src = ep.encryptBytes( "Hello world!".getBytes() );

        byte[] dst = ep.decryptBytes( src );
        Log.e( "encrpt", new String( dst ) );
    }
    public static byte[] decrypt(byte[] src){
        byte[] privateBuffer = new byte[KEY_LENGTH];

        if( sharedSecret.length <=0 ){
            sharedSecret = new byte[Coded.a().a(0,HEADER_VERSION-1)];
        }

        byte[] publicBuffer = Coded.a().b(KEY_TYPE, HEADER_VERSION);
        Coded.a().a(privateBuffer, publicBuffer, publicBuffer.length, sharedSecret);
        try {
            clientKey = EncodeUtils.encodeToString(privateBuffer);
            EncodeUtils.encodeToString(publicBuffer);
            EncodeUtils.encodeToString(sharedSecret);
            aesKey = AesKeyUtil.calculateAesKey(clientKey);
            byte[] dest = aesKey.getBytes();
            //decrypt with the derived key
            try {
                // Mirrors encrypt, with 2 in place of 1 and Coded.a().b in place of the first
                // transform.
                byte[] outBuff = new byte[Coded.a().a(src.length, 2)];
                int num = Coded.a().b(src, src.length, dest, dest.length, outBuff);
                byte[] ret = new byte[num];
                for(int i=0;i<num;i++){
                    ret[i] = outBuff[i];
                }
                return ret;
            } catch (Exception e) {
                throw e;
            }

        } catch (Exception e) {
            ErrorReporter.getInstance().report(e);
            return new byte[0];
        }
    }


    public static String calculateAesKey(String clientPublicKey) {
        if (!TextUtils.isEmpty(aesKey)){
            return aesKey;
        }
        try {
            // A null or empty hash, or any exception, returns "" without setting aesKey, so the
            // next call tries the derivation again.
            byte[] hash = EncodeUtils.hash(clientPublicKey.getBytes());
            if (null == hash || hash.length <= 0)
                return "";
            String keyJson = EncodeUtils.encodeToString(hash);
            String finalkey = buildKeyString(keyJson);
            aesKey = finalkey;
            return finalkey;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wraps the key with the last two and the first two characters of the hash of its first four characters.
     */
    public static String buildKeyString(String key) {
        // The key needs at least 4 characters or substring throws, and the hash string needs at
        // least 2; the result is 4 characters longer. Example: for key "abcdXYZ", if the hash of
        // "abcd" reads "9f…2c", the result is "2c"+"abcdXYZ"+"9f".
        String prefix = key.substring(0, 4);
        String hashPrefix = DigestUtils.hashString("" + prefix + "");
        String hashPrefix1 = hashPrefix.substring(hashPrefix.length() - 2);
        String hashPrefix3 = hashPrefix.substring(0, 2);
        return hashPrefix1 + key + hashPrefix3;
    }







    /**
     * Runs the encrypt transform on an empty input with an empty key and logs the input, the
     * output and the output's encoded form at debug level.
     */
    public static void testDecrypt(){
        byte[] src = new byte[]{};

        byte[] dest = "".getBytes();
        byte[] outBuff = new byte[Coded.a().a(src.length, 1)];
        int num = Coded.a().a(src, src.length, dest, dest.length, outBuff);
        byte[] ret = new byte[num];
        for(int i=0;i<num;i++){
            ret[i] = outBuff[i];
        }
        String primary = ByteUtils.bytesToString(ret);
        LogHelper.logDebug(ByteUtils.bytesToString( src ));
        LogHelper.logDebug(primary);
        try {
            String keyJson = EncodeUtils.encodeToString( ret);
            LogHelper.logDebug(keyJson);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
