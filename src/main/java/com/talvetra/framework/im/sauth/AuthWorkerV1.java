/*
 * Builds the version-1 auth parts for one connection around a single IMPPacketSecurity. It is
 * created first because the authentication and the packet worker both take that same instance.
 */
package com.talvetra.framework.im.sauth;

import com.talvetra.framework.im.AbsAuthWorker;
import com.talvetra.framework.im.AbsConnection;
import com.talvetra.framework.im.security.IMPPacketSecurity;

public class AuthWorkerV1 extends AbsAuthWorker {
    public AuthWorkerV1(AbsConnection connection) {
        mPacketSecurity = new IMPPacketSecurity(connection);
        mAuthentication = new SAuthentication(connection);
        mAuthentication.setPacketSecurity(mPacketSecurity);
        mPacketWorker = new PacketWorkerV1(connection, mPacketSecurity);

    }
}
