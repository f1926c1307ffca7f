/*
 * Contract for outgoing packets: a JSON form, body bytes and header bytes.
 */
package com.talvetra.framework.im.packet;

public interface Packet {

  String toJson();

  byte[] getBody();

  byte[] getHeader(int bodyLength);
}
