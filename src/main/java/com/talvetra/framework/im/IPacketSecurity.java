/*
 * Contract for the packet encryption layer. It covers byte-level encryption and decryption of
 * messages, encryption of a password string, and negotiation state. That state is set from an auth
 * Packet and includes the chosen type from getEtype, a key, and the lists of types the client and
 * the server support.
 */
package com.talvetra.framework.im;

import com.talvetra.framework.im.exception.DecryptionFailedException;
import com.talvetra.framework.im.exception.EncryptionFailedException;
import com.talvetra.framework.im.packet.Packet;

import java.io.IOException;

import org.json.JSONException;

public abstract interface IPacketSecurity
{
  public abstract boolean isUsingEncrypt();

  public abstract byte[] encryptMessage(byte[] message)
    throws EncryptionFailedException, IOException;

  /**
   * Decryption reports failure only through DecryptionFailedException, whereas encryptMessage and
   * encryptPassword can also throw IOException.
   */
  public abstract byte[] decryptMessage(byte[] encryptedMessage)
    throws DecryptionFailedException;

  public abstract String encryptPassword(String password)
    throws EncryptionFailedException, IOException;

  public abstract void reset();

  public abstract void setSecurityPacket(Packet authPacket) throws JSONException;

  public abstract int getEtype();

  public abstract String getKey();
  
  public abstract void setKey(String key);

  public abstract void enableEncrypt();
  
  public abstract void setClientSupportEtype(int[] supports);
  
  public abstract void setServerSupportEtype(int[] supports);
  
  public abstract int[] getClientSupportEtype();
  
  public abstract int[] getServerSupportEtype();
}
