package com.lanrerix.im.protos;

/**
 * Read-only view shared by SauthMessage and its Builder, so reading code can accept either; every
 * string getter returns non-null, empty meaning the field is unset.
 */
public interface SauthMessageOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string msg_id = 1;</code>
   */
  java.lang.String getMsgId();
  /**
   * <code>string msg_id = 1;</code>
   */
  com.google.protobuf.ByteString
      getMsgIdBytes();

  /**
   * <code>string uid = 2;</code>
   */
  java.lang.String getUid();
  /**
   * <code>string uid = 2;</code>
   */
  com.google.protobuf.ByteString
      getUidBytes();

  /**
   * <code>string sid = 3;</code>
   */
  java.lang.String getSid();
  /**
   * <code>string sid = 3;</code>
   */
  com.google.protobuf.ByteString
      getSidBytes();

  /**
   * <code>string u = 4;</code>
   */
  java.lang.String getU();
  /**
   * <code>string u = 4;</code>
   */
  com.google.protobuf.ByteString
      getUBytes();

  /**
   * <code>string cflag = 5;</code>
   */
  java.lang.String getCflag();
  /**
   * <code>string cflag = 5;</code>
   */
  com.google.protobuf.ByteString
      getCflagBytes();

  /**
   * <code>int32 v = 6;</code>
   */
  int getV();
}
