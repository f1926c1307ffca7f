/*
 * Fills the authentication, handler and interrupt roles with no effect. authenticate, interrupt,
 * registerHandler and setPacketSecurity do nothing, and matchReceive reports false for every
 * packet.
 */
package com.talvetra.framework.im.sauth;

import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.IInterruptable;
import com.talvetra.framework.im.IMessageHandler;
import com.talvetra.framework.im.IPacketSecurity;
import com.talvetra.framework.im.auth.IAuthentication;
import com.talvetra.framework.im.packet.Packet;

public class SAuthentication implements IMessageHandler , IInterruptable, IAuthentication {


    /**
     * The connection argument is not kept.
     */
    public SAuthentication(AbsConnection conn) {
    }

    @Override
    public void interrupt() {

    }

    @Override
    public boolean matchReceive(Packet packet) throws Exception {
        // False for every packet, so this handler never claims one.
        return false;
    }

    @Override
    public void registerHandler(String pattern, IMessageHandler handler) {

    }

    @Override
    public void authenticate(String username, String password, String resouce, int version) throws Exception {

    }

    @Override
    public void setPacketSecurity(IPacketSecurity packetSecurity) {

    }
}
