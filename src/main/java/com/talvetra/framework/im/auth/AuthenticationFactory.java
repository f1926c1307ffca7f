/*
 * Returns a new DefaultAuthentication bound to the given connection on every call, so no two
 * callers share one instance.
 */
package com.talvetra.framework.im.auth;

import com.talvetra.framework.im.AbsConnection;

public class AuthenticationFactory
{
  public IAuthentication getAuthentication(AbsConnection absConnection)
  {
    return new DefaultAuthentication(absConnection);
  }
}
