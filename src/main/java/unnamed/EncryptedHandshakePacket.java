/*
 * Builds the handshake body from a six-byte key header, the encoded client key from the session's
 * SecretKeyHolder, and the auth data encrypted by that same session. The key is read once, in the
 * constructor. If the session or its key holder is null, the key stays null and getSalt returns
 * null.
 */
package unnamed;

import com.talvetra.mdlog.MDLog;
import com.talvetra.wwutil.ByteUtils;

public class EncryptedHandshakePacket extends AuthPacket {
    private static final int HEADER_VERSION = 7;
    private static final int KEY_TYPE = 1;
    private static final int KEY_LENGTH = 24;

    private byte[] clientPublicKey = null;
    private String aesKeyString = null;

    private CryptoSession mEncryptor = null;

    public EncryptedHandshakePacket( CryptoSession encryptor) {
        mEncryptor = encryptor;

        if( mEncryptor == null ){
            return;
        }
        SecretKeyHolder skh = mEncryptor.getKeyInfo();
        if( skh == null ){
            return;
        }
        clientPublicKey = skh.getEncodedKey();
        MDLog.i( "wowo_im", "clientPublicKeyLength=="+clientPublicKey.length );
    }



    @Override
    public byte [] getSalt(){
        //[1b][2b key length][2b key type][1b key version][keyBytes]
        byte paramBytes[] = new byte[6];
        paramBytes[0] = KEY_TYPE;
        if( clientPublicKey != null && clientPublicKey.length > 0 ){
            // Only the first two bytes of each intToBytes result are copied, so the length and
            // type fields hold whichever two bytes that method puts first.
            byte keyLengthBytes[] = ByteUtils.intToBytes( clientPublicKey.length );
            paramBytes[1] = keyLengthBytes[0];//client key length
            paramBytes[2] = keyLengthBytes[1];//client key length
            byte typeBytes[] = ByteUtils.intToBytes( KEY_TYPE );
            paramBytes[3] = typeBytes[0];//key type
            paramBytes[4] = typeBytes[1];
            paramBytes[5] = KEY_TYPE;//key version

            return concat(paramBytes, clientPublicKey);
        }
        return null;
    }

    @Override
    public byte[] getBody() {
        try {
            // Any exception while building the body, including one from a null mEncryptor, is
            // logged and gives a null body.
            return concat(getSalt() , mEncryptor.encryptBytes( authData.toByteArray() ) );
        } catch(Exception e) {
            LogHelper.logException(e);
            return null;
        }
    }


}
