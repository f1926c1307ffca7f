/*
 * Builds outgoing image chat messages: an ImgMsg carrying url and id is wrapped in an IMG
 * MsgCommand from the current user to wowoId, then in a MSG CommandMessage. Constructors take
 * either url and id strings or a ready ImgMsg builder, with or without a fixed command id; getBody
 * logs the url before serializing.
 */
package com.talvetra.framework.im.packet;

import com.talvetra.framework.WowoKit;
import com.talvetra.mdlog.MDLog;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.MsgCommand;

public class ImagePacket extends BasePacket {

    /**
     * returnId becomes the image id, and msgId replaces the random command id.
     */
    public ImagePacket(String url, String returnId, String wowoId, String msgId) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        MsgCommand.Builder msgCommand = MsgCommand.newBuilder();
        ImgMsg.Builder imgBuilder = ImgMsg.newBuilder();
        imgBuilder.setId(returnId).setUrl(url);
        msgCommand.setImgMsg(imgBuilder.build())
                .setTimestamp(System.currentTimeMillis())
                .setTo(wowoId)
                .setFrom(WowoKit.tryGetCurrentUserId())
                .setType(MsgCommand.Type.IMG);
        commandMessageBuilder.setMsgCommand(msgCommand.build())
                .setCmdId(msgId)
                .setType(CommandMessage.Type.MSG);
        commandMessage = commandMessageBuilder.build();
    }

    public ImagePacket(String url, String wowoId) {
        // The url doubles as the image id.
        this(ImgMsg.newBuilder().setUrl(url).setId(url), wowoId);
    }

    /**
     * The image message as the caller built it (url, id, type 0 compressed / 1 original, size);
     * the random command id from BasePacket is kept.
     */
    public ImagePacket(ImgMsg.Builder imgBuilder, String wowoId) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        MsgCommand.Builder msgCommand = MsgCommand.newBuilder();
        msgCommand.setImgMsg(imgBuilder.build())
                .setTimestamp(System.currentTimeMillis())
                .setTo(wowoId)
                .setFrom(WowoKit.tryGetCurrentUserId())
                .setType(MsgCommand.Type.IMG);
        commandMessageBuilder.setMsgCommand(msgCommand.build())
                .setType(CommandMessage.Type.MSG);
        commandMessage = commandMessageBuilder.build();
    }

    /**
     * As above, under the command id msgId of the message sent before.
     */
    public ImagePacket(ImgMsg.Builder imgBuilder, String wowoId, String msgId) {
        this(imgBuilder, wowoId);
        // this(...) has already built commandMessage from the shared builder; setting the id on
        // that builder and building again yields a message identical except for the command id.
        commandMessage = commandMessageBuilder.setCmdId(msgId).build();
    }

    @Override
    public byte[] getBody() {
        // If the MsgCommand or its ImgMsg reads as null the body is empty, so the header length
        // becomes 0.
        if (this.commandMessage.getMsgCommand() == null
                || this.commandMessage.getMsgCommand().getImgMsg() == null
                ) return new byte[0];
        MDLog.i("wowo_im", commandMessage.getMsgCommand().getImgMsg().getUrl());
        return commandMessage.toByteArray();
    }
}
