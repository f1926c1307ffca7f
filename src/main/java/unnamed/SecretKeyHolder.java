/*
 * Holds one process-wide set of key material. It is made through a holder class, so the first
 * getInstance call builds it and class initialization keeps it single. The constructor fills
 * buffers through Coded calls and stores the encoded shared secret and server key. It derives
 * aesKey by swapping the shared secret's halves and keeps a transformed client buffer as
 * encodedKey. EncryptionProvider reads aesKey and EncryptedHandshakePacket sends encodedKey. If
 * the constructor throws, the error is reported and any field not yet set stays null.
 */
package unnamed;

import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.EncodeUtils;
import com.talvetra.momo.util.jni.Coded;
import com.talvetra.wwutil.ByteUtils;

public class SecretKeyHolder {
    private static final int HEADER_VERSION = 7;
    private static final int KEY_TYPE = 1;
    private static final int KEY_LENGTH = 24;

    private StringCipher cipher = null;

    private String clientPublicKey = null;
    private String serverPublicKey = null;
    private String sharedSecret = null;
    private String aesKey = null;

    private byte[] encodedKey = null;

    public static SecretKeyHolder getInstance(){
        return SingletonHolder.INSTANCE;
    }

    public SecretKeyHolder(){
            byte[] keyBuffer = new byte[KEY_LENGTH];
            Coded coded = Coded.a();
            // The client buffer's length comes from the Coded call on 0 and HEADER_VERSION-1 (6),
            // the same sizing AesKeyUtil uses.
            byte[] publicBuffer = new byte[coded.a(0, HEADER_VERSION - 1)];
            byte[] serverBuffer = Coded.a().b(KEY_TYPE, HEADER_VERSION);
            // copy of the client key buffer taken before the exchange; not used afterwards
            byte[] tmpSharedBuffer = new byte[publicBuffer.length];
            for (int i = 0; i < publicBuffer.length; i++) {
                tmpSharedBuffer[i] = publicBuffer[i];
            }
            Coded.a().a(keyBuffer, serverBuffer, serverBuffer.length, publicBuffer);
            try {
                sharedSecret = EncodeUtils.encodeToString(keyBuffer);
                serverPublicKey = EncodeUtils.encodeToString(serverBuffer);


                String clientPublicKeyString = EncodeUtils.encodeToString(publicBuffer);
                String serverPublicKeyString = EncodeUtils.encodeToString(serverBuffer);
                EncodeUtils.hash(clientPublicKeyString.getBytes());

                // Example: a shared secret of "ABCDEFGH" gives the key "EFGHABCD".
                aesKey = deriveKey( sharedSecret );
                byte[] empty = "".getBytes();
                // The client buffer runs through the encrypt transform with an empty key, and only
                // the num bytes written become encodedKey.
                byte[] outBuff = new byte[Coded.a().a(publicBuffer.length, 1)];
                int num = Coded.a().a(publicBuffer, publicBuffer.length, empty, empty.length, outBuff);
                byte[] outBuff2 = new byte[num];
                for(int i=0;i<num;i++){
                    outBuff2[i] = outBuff[i];
                }
                encodedKey = outBuff2;
                LogHelper.logDebug(ByteUtils.bytesToString(encodedKey));

                MDLog.i( "wowo_im", "client pk=="+clientPublicKey );
                MDLog.i( "wowo_im", "clientPublicKeyString=="+clientPublicKeyString );
                MDLog.i( "wowo_im", "serverPublicKeyString=="+serverPublicKeyString );
            } catch (Exception e) {
                ErrorReporter.getInstance().report(e);
            }
    }
    private static class SingletonHolder {
        private static final SecretKeyHolder INSTANCE = new SecretKeyHolder();
    }

    public String getAesKey(){
        return aesKey;
    }


    private String deriveKey( String secret ){
        // Each call makes a new ReverseHalvesCipher and keeps it in cipher.
        cipher = new ReverseHalvesCipher();

        return cipher.cipher( secret );
    }




    public byte [] getEncodedKey(){
        return encodedKey;
    }
    public void setEncodedKey( byte[] encodedKey){
        this.encodedKey = encodedKey;
    }
    public String getClientPublicKey() {
        return clientPublicKey;
    }

    public void setClientPublicKey(String clientPublicKey) {
        this.clientPublicKey = clientPublicKey;
    }

    public String getServerPublicKey() {
        return serverPublicKey;
    }

    public void setServerPublicKey(String serverPublicKey) {
        this.serverPublicKey = serverPublicKey;
    }


    public String getSharedSecret() {
        return sharedSecret;
    }

    public void setSharedSecret(String sharedSecret) {
        this.sharedSecret = sharedSecret;
    }

    public String getAesKeyString() {
        return aesKey;
    }

    /**
     * Replaces the key that EncryptionProvider reads, from its next call on; getAesKey and
     * getAesKeyString return this same field.
     */
    public void setAesKeyString(String aesKeyString) {
        this.aesKey = aesKeyString;
    }




}
