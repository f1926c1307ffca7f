package com.talvetra.framework.im.auth;

import com.talvetra.framework.im.IInterruptable;
import com.talvetra.framework.im.IPacketSecurity;

/**
 * Adds interrupt support. DefaultAuthentication's interrupt() wakes a pending send().
 */
public abstract interface IAuthentication extends IInterruptable
{
  public abstract void setPacketSecurity(IPacketSecurity paramIPacketSecurity);

  public abstract void authenticate(String paramString1, String paramString2, String paramString3, int paramInt)
    throws Exception;
}
