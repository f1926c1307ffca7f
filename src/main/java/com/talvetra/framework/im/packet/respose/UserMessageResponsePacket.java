/*
 * Carries a message command in a packet with type code 10004; nothing is overridden, so body,
 * header and JSON all come from BasePacket.
 */
package com.talvetra.framework.im.packet.respose;

import com.talvetra.framework.im.packet.BasePacket;
import com.lanrerix.im.protos.MsgCommand;

public class UserMessageResponsePacket extends BasePacket {
    public MsgCommand msgCommand;

    public UserMessageResponsePacket(MsgCommand msgCommand) {
        this.msgCommand=msgCommand;
        messageType=10004;
    }
}
