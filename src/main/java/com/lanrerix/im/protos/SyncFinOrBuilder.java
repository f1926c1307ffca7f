package com.lanrerix.im.protos;

public interface SyncFinOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.SyncFin)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int64 msgLv = 1;</code>
   */
  long getMsgLv();

  /**
   * <code>int64 notifyLv = 2;</code>
   */
  long getNotifyLv();

  /**
   * <code>int64 assistLv = 3;</code>
   */
  long getAssistLv();

}
