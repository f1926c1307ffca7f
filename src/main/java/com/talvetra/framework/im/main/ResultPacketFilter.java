/*
 * Accepts only a ContentPacket whose content is set. send reports the result of that check and
 * sends nothing.
 */
package com.talvetra.framework.im.main;

import unnamed.ContentPacket;
import unnamed.PacketSender;
import unnamed.Sendable;

public class ResultPacketFilter implements PacketSender {

	@Override
	public boolean send(Sendable sendable) throws Exception {
		return (sendable != null) && ((sendable instanceof ContentPacket)) && (((ContentPacket) sendable).content != null);
	}

	@Override
	public void register(String name, PacketSender handler) {

	}
}
