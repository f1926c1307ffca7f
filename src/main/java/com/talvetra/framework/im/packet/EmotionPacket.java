/*
 * Builds an outgoing emoticon chat message: an EMO MsgCommand addressed to wowoId from the current
 * user and stamped with the current time, wrapped in a MSG CommandMessage whose bytes form the
 * body. The two constructors differ only in the command id.
 */
package com.talvetra.framework.im.packet;

import com.talvetra.framework.WowoKit;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.EmoMsg;
import com.lanrerix.im.protos.MsgCommand;

public class EmotionPacket extends BasePacket {

    /**
     * Uses the caller's msgId as command id in place of the random one from BasePacket, so the
     * packet carries a known id.
     */
    public EmotionPacket(EmoMsg.Builder emoMsg, String wowoId, String msgId) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        MsgCommand.Builder msgCommand = MsgCommand.newBuilder();
        msgCommand.setEmoMsg(emoMsg.build())
                .setTimestamp(System.currentTimeMillis())
                .setTo(wowoId)
                .setFrom(WowoKit.tryGetCurrentUserId())
                .setType(MsgCommand.Type.EMO);
        commandMessageBuilder.setMsgCommand(msgCommand.build())
                .setCmdId(msgId)
                .setType(CommandMessage.Type.MSG);
        commandMessage = commandMessageBuilder.build();
    }

    /**
     * Keeps the random command id set by the BasePacket constructor.
     */
    public EmotionPacket(EmoMsg.Builder emoMsgBuild, String wowoId) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        MsgCommand.Builder msgCommand = MsgCommand.newBuilder();
        msgCommand.setEmoMsg(emoMsgBuild.build())
                .setTimestamp(System.currentTimeMillis())
                .setTo(wowoId)
                .setFrom(WowoKit.tryGetCurrentUserId())
                .setType(MsgCommand.Type.EMO);
        commandMessageBuilder.setMsgCommand(msgCommand.build())
                .setType(CommandMessage.Type.MSG);
        commandMessage = commandMessageBuilder.build();
    }

    /**
     * Serializes the CommandMessage built in the constructor; the header takes its length from
     * these bytes.
     */
    @Override
    public byte[] getBody() {
        return commandMessage.toByteArray();
    }
}
