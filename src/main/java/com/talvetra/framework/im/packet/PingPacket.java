/*
 * Keep-alive packet whose whole wire form is the fixed two-byte header [1, 0]; getBody returns
 * null and there is no JSON form.
 */
package com.talvetra.framework.im.packet;

public class PingPacket extends BasePacket {

    @Override
    public String toJson() {
        return null;
    }

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public byte[] getHeader(int bodyLength) {
        byte[] header = new byte[2];
        header[0] = 1;
        header[1] = 0;
        return header;
    }
}
