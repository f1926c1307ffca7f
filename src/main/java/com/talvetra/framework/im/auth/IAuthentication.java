/*
 * Authentication contract that is also interruptible, with packet security supplied through its
 * own setter, apart from authenticate's arguments.
 */
package com.talvetra.framework.im.auth;

import com.talvetra.framework.im.IInterruptable;
import com.talvetra.framework.im.IPacketSecurity;

public abstract interface IAuthentication extends IInterruptable
{
  public abstract void setPacketSecurity(IPacketSecurity packetSecurity);

  public abstract void authenticate(String username, String password, String resource, int version)
    throws Exception;
}
