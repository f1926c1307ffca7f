package com.lanrerix.im.protos;

public interface NotifyCommandOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.NotifyCommand)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int64 timestamp = 1;</code>
   */
  long getTimestamp();

  /**
   * <code>int64 lv = 2;</code>
   */
  long getLv();

  /**
   * <code>string data = 3;</code>
   */
  java.lang.String getData();
  /**
   * <code>string data = 3;</code>
   */
  com.google.protobuf.ByteString
      getDataBytes();

}
