/*
 * An IMessageHandler that matches no packet and ignores registration; matchReceive always returns
 * false.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.packet.Packet;

public class MessageStatusHandler implements IMessageHandler {
    @Override
    public boolean matchReceive(Packet packet) throws Exception {
        return false;
    }

    @Override
    public void registerHandler(String ns, IMessageHandler adapter) {

    }
}
