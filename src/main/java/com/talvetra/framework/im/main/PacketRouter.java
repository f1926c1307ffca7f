/*
 * Forwards every packet to the sender registered under the name ap, whatever the packet is.
 */
package com.talvetra.framework.im.main;

import java.util.HashMap;
import java.util.Map;

import unnamed.ImConnection;
import unnamed.PacketSender;
import unnamed.Sendable;

public class PacketRouter implements PacketSender {
    private Map<String, PacketSender> handlers = new HashMap<>();
    private ImConnection connection = null;

    public PacketRouter(ImConnection connection) {
        this.connection = connection;
    }

    @Override
    public boolean send(Sendable sendable) throws Exception {
        // True means a sender was found, not that it succeeded: that sender's own result is
        // discarded, though its exceptions propagate.
        PacketSender handler = this.handlers.get("ap");
        if (handler != null) {
            handler.send(sendable);
            return true;
        }
        return false;
    }

    @Override
    public void register(String name, PacketSender sender) {
        // A later registration under the same name replaces the earlier one, and a null name
        // throws NullPointerException.
        this.handlers.put(name.toString(), sender);
    }
}
