/*
 * Packet sender that never sends, always returns false and ignores every registration.
 */
package com.talvetra.framework.im.main;

import unnamed.PacketSender;
import unnamed.Sendable;

public class NullPacketHandler implements PacketSender {

	@Override
	public boolean send(Sendable sendable) throws Exception {
		return false;
	}

	@Override
	public void register(String name, PacketSender handler) {

	}
}
