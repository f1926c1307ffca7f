/*
 * Receiver that ignores every action and always returns false from onReceive.
 */
package com.talvetra.framework.im.main;

import android.os.Bundle;

import unnamed.MessageReceiver;

public class NoOpActionListener extends MessageReceiver
{
  public NoOpActionListener()
  {
    super();
  }

  @Override
  public boolean onReceive(Bundle bundle, String action)
  {
    return false;
  }
}
