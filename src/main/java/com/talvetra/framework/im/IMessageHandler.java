/*
 * Contract for a component that can take sub-handlers under a filter string and reports, as a
 * boolean, whether it accepted a received Packet.
 */
package com.talvetra.framework.im;

import com.talvetra.framework.im.packet.Packet;

public abstract interface IMessageHandler
{
  public abstract void registerHandler(String filter, IMessageHandler handler);

  public abstract boolean matchReceive(Packet packet) throws Exception;
}
