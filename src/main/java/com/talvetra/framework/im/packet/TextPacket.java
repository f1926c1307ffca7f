/*
 * Builds outgoing text chat messages: the text goes into a TextMsg, that into a TEXT MsgCommand
 * from the current user to wowoId stamped with the current time, and that into a MSG
 * CommandMessage whose bytes are the body. The two constructors differ only in the command id.
 */
package com.talvetra.framework.im.packet;

import com.talvetra.framework.WowoKit;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.MsgCommand;
import com.lanrerix.im.protos.TextMsg;

public class TextPacket extends BasePacket {

    /**
     * msgId overrides the random command id from BasePacket.
     */
    public TextPacket(String text, String wowoId, String msgId) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        MsgCommand.Builder msgCommand = MsgCommand.newBuilder();
        TextMsg.Builder textMsg = TextMsg.newBuilder();
        textMsg.setText(text);
        msgCommand.setTextMsg(textMsg.build())
                .setTimestamp(System.currentTimeMillis())
                .setTo(wowoId)
                .setFrom(WowoKit.tryGetCurrentUserId())
                .setType(MsgCommand.Type.TEXT);
        commandMessageBuilder.setMsgCommand(msgCommand.build())
                .setCmdId(msgId)
                .setType(CommandMessage.Type.MSG);
        commandMessage = commandMessageBuilder.build();
    }

    /**
     * Keeps the random command id from BasePacket.
     */
    public TextPacket(String text, String wowoId) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        MsgCommand.Builder msgCommand = MsgCommand.newBuilder();
        TextMsg.Builder textMsgBuilder = TextMsg.newBuilder();
        textMsgBuilder.setText(text);
        msgCommand.setTextMsg(textMsgBuilder.build())
                .setTimestamp(System.currentTimeMillis())
                .setTo(wowoId)
                .setFrom(WowoKit.tryGetCurrentUserId())
                .setType(MsgCommand.Type.TEXT);
        commandMessageBuilder.setMsgCommand(msgCommand.build())
                .setType(CommandMessage.Type.MSG);
        commandMessage = commandMessageBuilder.build();
    }

    /**
     * Serializes the message built in the constructor; BasePacket.processHeader takes its length
     * from this array.
     */
    @Override
    public byte[] getBody() {
        return commandMessage.toByteArray();
    }
}
