/*
 * Base for login workers. It holds the security, packet-worker and authentication objects that
 * subclasses set. The reader and writer are fetched through the packet worker, so mPacketWorker
 * must be set before either getter is called.
 */
package com.talvetra.framework.im;

import com.talvetra.framework.im.auth.IAuthentication;
import com.talvetra.framework.im.io.PacketReader;
import com.talvetra.framework.im.io.PacketWriter;

public abstract class AbsAuthWorker {

    protected IPacketSecurity mPacketSecurity;

    protected AbsPacketWorker mPacketWorker;

    protected IAuthentication mAuthentication;

    public PacketReader getPacketReader() {
        return mPacketWorker.getPacketReader();
    }

    public PacketWriter getPacketWriter() {
        return mPacketWorker.getPacketWriter();
    }

    public IAuthentication getAuthentication() {
        return mAuthentication;
    }
}
