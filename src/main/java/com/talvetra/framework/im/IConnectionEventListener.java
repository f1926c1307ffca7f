/*
 * Connection lifecycle callbacks. AbsConnection.disconnect calls onConnectionDisconnected on every
 * registered listener.
 */
package com.talvetra.framework.im;

import com.talvetra.framework.im.packet.BasePacket;

public interface IConnectionEventListener {
    void onConnectSuccess(BasePacket user);

    void onConnectionDisconnected();

    void onServerDisconnection(int code, String desc, BasePacket user);

    void onError(String message, Throwable e);
}
