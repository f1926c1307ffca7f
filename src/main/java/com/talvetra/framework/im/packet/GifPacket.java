/*
 * Builds an outgoing GIF chat message: the GifMsg goes into a GIF MsgCommand from the current user
 * to wowoId, stamped with the current time, then into a MSG CommandMessage that getBody
 * serializes. The constructors differ only in whether the command id is given.
 */
package com.talvetra.framework.im.packet;

import com.talvetra.framework.WowoKit;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.im.protos.MsgCommand;

public class GifPacket extends BasePacket {

    /**
     * msgId replaces the random command id that BasePacket set.
     */
    public GifPacket(GifMsg.Builder gifMsg, String wowoId, String msgId) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        MsgCommand.Builder msgCommand = MsgCommand.newBuilder();
        msgCommand.setGifMsg(gifMsg.build())
                .setTimestamp(System.currentTimeMillis())
                .setTo(wowoId)
                .setFrom(WowoKit.tryGetCurrentUserId())
                .setType(MsgCommand.Type.GIF);
        commandMessageBuilder.setMsgCommand(msgCommand.build())
                .setCmdId(msgId)
                .setType(CommandMessage.Type.MSG);
        commandMessage = commandMessageBuilder.build();
    }

    /**
     * Leaves the random command id from BasePacket in place.
     */
    public GifPacket(GifMsg.Builder gifMsgBuilder, String wowoId) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        MsgCommand.Builder msgCommand = MsgCommand.newBuilder();
        msgCommand.setGifMsg(gifMsgBuilder.build())
                .setTimestamp(System.currentTimeMillis())
                .setTo(wowoId)
                .setFrom(WowoKit.tryGetCurrentUserId())
                .setType(MsgCommand.Type.GIF);
        commandMessageBuilder.setMsgCommand(msgCommand.build())
                .setType(CommandMessage.Type.MSG);
        commandMessage = commandMessageBuilder.build();
    }

    /**
     * The body is the serialized CommandMessage; processHeader derives the length field from it.
     */
    @Override
    public byte[] getBody() {
        return commandMessage.toByteArray();
    }
}
