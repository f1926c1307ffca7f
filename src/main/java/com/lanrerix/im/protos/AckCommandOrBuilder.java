package com.lanrerix.im.protos;

public interface AckCommandOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.AckCommand)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>bool remain = 1;</code>
   */
  boolean getRemain();

  /**
   * <code>int64 msgLv = 2;</code>
   */
  long getMsgLv();

  /**
   * <code>int64 notifyLv = 3;</code>
   */
  long getNotifyLv();

  /**
   * <code>int64 assistLv = 5;</code>
   */
  long getAssistLv();

  /**
   * <code>int64 storyLv = 6;</code>
   */
  long getStoryLv();

}
