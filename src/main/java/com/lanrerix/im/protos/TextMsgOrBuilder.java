package com.lanrerix.im.protos;

public interface TextMsgOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.TextMsg)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string text = 1;</code>
   */
  java.lang.String getText();
  /**
   * <code>string text = 1;</code>
   */
  com.google.protobuf.ByteString
      getTextBytes();

}
