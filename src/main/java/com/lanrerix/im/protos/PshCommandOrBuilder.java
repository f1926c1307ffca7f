package com.lanrerix.im.protos;

public interface PshCommandOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.PshCommand)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
   */
  int getTypeValue();
  /**
   * <code>.com.lanrerix.im.protos.PshCommand.Type type = 1;</code>
   */
  com.lanrerix.im.protos.PshCommand.Type getType();

}
