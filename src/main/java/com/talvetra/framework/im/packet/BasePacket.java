/*
 * Common base for outgoing packets: it holds the header fields, a CommandMessage builder already
 * stamped with a random command id, and the header encoding. Subclasses set messageType, fill
 * commandMessageBuilder, build commandMessage and override getBody. processHeader then calls
 * getBody, so the length written into the header follows the subclass body.
 */
package com.talvetra.framework.im.packet;

import com.talvetra.wwutil.ByteUtils;
import com.talvetra.wwutil.DataUtil;
import com.lanrerix.im.protos.CommandMessage;

public class BasePacket implements Packet {

    public int messageVersion = 1;
    public int messageType = 0;
    public int protoVersion = 3;
    public int bodyLength = 0;
    public CommandMessage commandMessage = null;
    /**
     * Shared builder that subclasses fill; it must be built into commandMessage before getBody
     * serializes it.
     */
    public CommandMessage.Builder commandMessageBuilder = CommandMessage.newBuilder();

    public static final int ANDROID_CLIENT_TYPE = 2;
    public static final int PACKET_VERSION = 1;
    public static final int PACKET_TYPE_PING = 0;
    public static final int PACKET_TYPE_SAUTH = 1;
    public static final int PACKET_TYPE_COMMAND = 2;
    public static final int PACKET_TYPE_PING_RESPOSE = 10000;
    public static final int PACKET_TYPE_SAUTH_RESPOSE = 10001;
    public static final int PACKET_TYPE_COMMAND_RESPOSE = 10002;
    public static final int PACKET_TYPE_FACE_RESPOSE = 10003;
    public static final int PACKET_TYPE_USER_MESSAGE_RESPOSE = 10004;
    public static final int PACKET_TYPE_IMAGE_RESPOSE = 10005;

    /**
     * Every packet starts with a random command id; constructors that take a msgId overwrite it
     * with setCmdId.
     */
    public BasePacket() {
        commandMessageBuilder.setCmdId(DataUtil.randomWowoUUID());
    }

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public byte[] getBody() {
        return new byte[0];
    }

    /**
     * The bodyLength argument is not read; the length comes from getBody() inside processHeader.
     */
    @Override
    public byte[] getHeader(int bodyLength) {
        return processHeader();
    }

    /**
     * Five bytes: message version, type and proto version, each cast to a byte, then two bytes of
     * body length; with the base getBody, an empty array, the length taken is 0.
     */
    public byte[] processHeader() {
        byte[] header = new byte[5];
        header[0] = (byte) messageVersion;
        header[1] = (byte) messageType;
        header[2] = (byte) protoVersion;
        // Only the first two bytes that ByteUtils.getBytesFromInt returns are kept, so the length
        // field is two bytes wide.
        byte[] bodyLength = ByteUtils.getBytesFromInt(getBody().length);
        header[3] = bodyLength[0];
        header[4] = bodyLength[1];
        return header;
    }

    public int getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(int messageVersion) {
        this.messageVersion = messageVersion;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getProtoVersion() {
        return protoVersion;
    }

    public void setProtoVersion(int protoVersion) {
        this.protoVersion = protoVersion;
    }

    public int getBodyLength() {
        return bodyLength;
    }

    public void setBodyLength(int bodyLength) {
        this.bodyLength = bodyLength;
    }

    /**
     * Concatenates two arrays, first then second; for [1, 2] and [3] it returns [1, 2, 3]. Neither
     * argument may be null.
     */
    protected byte[] addByteArray(byte[] byteArray1, byte[] byteArray2) {
        byte[] returnBytes = new byte[(byteArray1.length + byteArray2.length)];
        System.arraycopy(byteArray1, 0, returnBytes, 0, byteArray1.length);
        System.arraycopy(byteArray2, 0, returnBytes, byteArray1.length, byteArray2.length);
        return returnBytes;
    }

    public CommandMessage getCommandMessage() {
        return commandMessage;
    }
}
