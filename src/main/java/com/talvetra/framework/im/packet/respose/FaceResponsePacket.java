/*
 * Wraps a face result command as an outgoing packet with type code 10003. Only the body is its
 * own, the command's serialized bytes; JSON and header come from BasePacket.
 */
package com.talvetra.framework.im.packet.respose;

import com.talvetra.framework.im.packet.BasePacket;
import com.lanrerix.im.protos.FaceResCommand;

public class FaceResponsePacket extends BasePacket {
    public FaceResCommand faceResCommand;
    public FaceResponsePacket(FaceResCommand faceResCommand) {
        this.faceResCommand=faceResCommand;
        messageType=10003;
    }

    @Override
    public String toJson() {
        return super.toJson();
    }

    @Override
    public byte[] getBody() {
        // Serializes the command anew on each call; a packet built with a null command throws
        // NullPointerException here.
        return faceResCommand.toByteArray();
    }

    @Override
    public byte[] getHeader(int version) {
        return super.getHeader(version);
    }
}
