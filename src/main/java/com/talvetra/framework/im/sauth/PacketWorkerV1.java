/*
 * Creates one PacketWriter and one PacketReader for a connection, gives both the security object,
 * and the getters return those same two objects each time.
 */
package com.talvetra.framework.im.sauth;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.AbsPacketWorker;
import com.talvetra.framework.im.IPacketSecurity;
import com.talvetra.framework.im.io.PacketReader;
import com.talvetra.framework.im.io.PacketWriter;

public class PacketWorkerV1 extends AbsPacketWorker {

    private PacketWriter packetWriter;
    private PacketReader packetReader;

    public PacketWorkerV1(AbsConnection conn, IPacketSecurity packetSecurity) {
        super(conn, packetSecurity);

        // The private fields have no initializer and nothing else can set them first, so both
        // branches run on every construction.
        if (packetWriter == null) {
            packetWriter = new PacketWriter(conn);
            // Reads the superclass field mPacketSecurity, not the constructor parameter.
            packetWriter.setPacketSecurity(mPacketSecurity);
        }
        if (packetReader == null) {
            packetReader = new PacketReader(conn);
            packetReader.setPacketSecurity(mPacketSecurity);
        }
    }

    @Override
    public PacketWriter getPacketWriter() {
        return packetWriter;
    }

    @Override
    public PacketReader getPacketReader() {
        return packetReader;
    }
}
