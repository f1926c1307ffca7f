package com.lanrerix.im.protos;

public interface ProxyMsgOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.ProxyMsg)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string data = 1;</code>
   */
  java.lang.String getData();
  /**
   * <code>string data = 1;</code>
   */
  com.google.protobuf.ByteString
      getDataBytes();

}
