/*
 * Base for packet I/O workers. Subclasses supply the packet reader and writer, and the constructor
 * stores the security object they share.
 */
package com.talvetra.framework.im;

import com.talvetra.framework.im.io.PacketReader;
import com.talvetra.framework.im.io.PacketWriter;

public abstract class AbsPacketWorker {
    protected IPacketSecurity mPacketSecurity;

    public AbsPacketWorker(AbsConnection connection, IPacketSecurity security) {
        mPacketSecurity = security;
    }

    public abstract PacketReader getPacketReader();

    public abstract PacketWriter getPacketWriter();
}
