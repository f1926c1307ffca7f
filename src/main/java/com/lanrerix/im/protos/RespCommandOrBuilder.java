package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by RespCommand and its Builder, so code can read the fields from either
 * one without calling build first.
 */
public interface RespCommandOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * @return The enum numeric value on the wire for type.
     */
    int getTypeValue();
    /**
     * @return The type.
     */
    RespCommand.Type getType();

    /**
     * @return The enum numeric value on the wire for status.
     */
    int getStatusValue();
    /**
     * @return The status.
     */
    RespCommand.Status getStatus();

    /**
     * @return The errorMsg.
     */
    String getErrorMsg();
    /**
     * @return The bytes for errorMsg.
     */
    ByteString
    getErrorMsgBytes();

    /**
     * @return The host.
     */
    String getHost();
    /**
     * @return The bytes for host.
     */
    ByteString
    getHostBytes();

    /**
     * @return The port.
     */
    int getPort();
}
