package com.talvetra.framework.im.packet;

import com.google.protobuf.ByteString;
import com.lanrerix.im.protos.CommandMessage;
import com.lanrerix.im.protos.FaceReqCommand;

/**
 * Face request sent as a FACE command in a COMMAND packet.
 */
public class FacePacket extends BasePacket {

    /** The ScanMode code of a scan's face request (0 when not given). */
    public int scanType;

    /**
     * Sends an empty face payload with the random command id from BasePacket.
     */
    public FacePacket() {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        FaceReqCommand.Builder faceCommand = FaceReqCommand.newBuilder();
        faceCommand.setFaceReq(ByteString.EMPTY);
        commandMessageBuilder.setFaceReqCommand(faceCommand.build());
        commandMessageBuilder.setType(CommandMessage.Type.FACE);
        commandMessage = commandMessageBuilder.build();
    }

    public FacePacket(ByteString faceJson) {
        messageType = BasePacket.PACKET_TYPE_COMMAND;
        FaceReqCommand.Builder faceCommand = FaceReqCommand.newBuilder();
        faceCommand.setFaceReq(faceJson);
        commandMessageBuilder.setFaceReqCommand(faceCommand.build());
        commandMessageBuilder.setType(CommandMessage.Type.FACE);
        commandMessage = commandMessageBuilder.build();
    }

    /**
     * A face request for a scan mode (ScanMode.getCode). The FACE command carries the features
     * only, so the mode's code stays with the packet.
     */
    public FacePacket(ByteString faceJson, int scanType) {
        this(faceJson);
        this.scanType = scanType;
    }

    /**
     * Uses the given command unchanged; no other fields are set here.
     */
    public FacePacket(CommandMessage commandMessage) {
        this.commandMessage = commandMessage;
    }

    @Override
    public String toJson() {
        return super.toJson();
    }

    /**
     * The body is the serialized command alone, without the encryption byte that SauthPacket adds.
     */
    @Override
    public byte[] getBody() {
        return commandMessage.toByteArray();
    }

    @Override
    public byte[] getHeader(int length) {
        return super.getHeader(length);
    }
}
