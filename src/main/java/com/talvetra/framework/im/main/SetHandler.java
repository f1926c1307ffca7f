/*
 * Routes packets to a single registered handler. registerHandler stores adapters by namespace, but
 * matchReceive always looks up "ap" and forwards the packet to that adapter.
 */
package com.talvetra.framework.im.main;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.packet.Packet;

import java.util.HashMap;
import java.util.Map;

public class SetHandler implements IMessageHandler {

    private Map<String, IMessageHandler> nsAdapters;
    private AbsConnection connection;
    
    public SetHandler(AbsConnection connection){
        nsAdapters = new HashMap<String, IMessageHandler>();
        this.connection = connection;
    }
    
    public boolean matchReceive(Packet pkt) throws Exception {
        IMessageHandler adapter = nsAdapters
                .get("ap");
        // Returns true whenever an "ap" adapter exists, whatever the adapter returns. With none
        // registered the result is false.
        if (adapter != null) {
            adapter.matchReceive(pkt);
           return true;
        }
        return false;
    }

    public void registerHandler(String ns, IMessageHandler adapter) {
        // Registering the same namespace again replaces the earlier adapter. A null namespace
        // throws on toString.
        this.nsAdapters.put(ns.toString(), adapter);

    }

}
