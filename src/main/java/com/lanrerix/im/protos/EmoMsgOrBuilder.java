package com.lanrerix.im.protos;

public interface EmoMsgOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.EmoMsg)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string efilename = 1;</code>
   */
  java.lang.String getEfilename();
  /**
   * <code>string efilename = 1;</code>
   */
  com.google.protobuf.ByteString
      getEfilenameBytes();

  /**
   * <code>string eid = 2;</code>
   */
  java.lang.String getEid();
  /**
   * <code>string eid = 2;</code>
   */
  com.google.protobuf.ByteString
      getEidBytes();

  /**
   * <code>string desc = 3;</code>
   */
  java.lang.String getDesc();
  /**
   * <code>string desc = 3;</code>
   */
  com.google.protobuf.ByteString
      getDescBytes();

  /**
   * <code>string url = 4;</code>
   */
  java.lang.String getUrl();
  /**
   * <code>string url = 4;</code>
   */
  com.google.protobuf.ByteString
      getUrlBytes();

  /**
   * <code>float weight = 5;</code>
   */
  float getWeight();

  /**
   * <code>int32 width = 6;</code>
   */
  int getWidth();

  /**
   * <code>int32 height = 7;</code>
   */
  int getHeight();

  /**
   * <code>bool animated = 8;</code>
   */
  boolean getAnimated();

}
