/*
 * Recognizes user message responses. matchReceive accepts only a UserMessageResponsePacket whose
 * msgCommand is non-null; null input and other packet types give false. registerHandler ignores
 * its arguments.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.packet.Packet;
import com.talvetra.framework.im.packet.respose.UserMessageResponsePacket;

public class NewMessageHandler implements IMessageHandler {

    public NewMessageHandler() {
    }

    public boolean matchReceive(Packet packet) throws Exception {
        if (packet == null) {
            return false;
        }
        if (packet instanceof UserMessageResponsePacket) {
            UserMessageResponsePacket linkPacket = (UserMessageResponsePacket) packet;
            return linkPacket.msgCommand != null;
        }
        return false;
    }

    @Override
    public void registerHandler(String ns, IMessageHandler adapter) {
    }
}
