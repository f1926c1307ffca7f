/*
 * Implements packet security with fixed results. Encrypt and decrypt return a new empty array
 * whatever the input, password encryption and getKey return null, both etype getters return empty
 * arrays, getEtype returns 0 and isUsingEncrypt returns false. The setters, enableEncrypt, reset
 * and setSecurityPacket store nothing, so a later get never reflects an earlier set.
 */
package com.talvetra.framework.im.security;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.IPacketSecurity;
import com.talvetra.framework.im.exception.DecryptionFailedException;
import com.talvetra.framework.im.exception.EncryptionFailedException;
import com.talvetra.framework.im.packet.Packet;

import java.io.IOException;

import org.json.JSONException;

public class IMPPacketSecurity implements IPacketSecurity {

    /**
     * The connection argument is not kept.
     */
    public IMPPacketSecurity(AbsConnection conn) {

    }

    @Override
    public byte[] encryptMessage(byte[] message) throws EncryptionFailedException, IOException {
        return new byte[0];
    }

    @Override
    public byte[] decryptMessage(byte[] encryptedMessage) throws DecryptionFailedException {
        // The argument is never read, so even null input yields an empty array.
        return new byte[0];
    }

    @Override
    public String encryptPassword(String password) throws EncryptionFailedException, IOException {
        return null;
    }

    @Override
    public int[] getClientSupportEtype() {
        return new int[0];
    }

    @Override
    public void setClientSupportEtype(int[] etype) {

    }

    @Override
    public int[] getServerSupportEtype() {
        return new int[0];
    }

    @Override
    public void setServerSupportEtype(int[] etype) {

    }

    @Override
    public int getEtype() {
        return 0;
    }

    @Override
    public boolean isUsingEncrypt() {
        return false;
    }

    @Override
    public void enableEncrypt() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void setSecurityPacket(Packet authPacket) throws JSONException {

    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public void setKey(String key) {

    }
}
