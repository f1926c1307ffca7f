package com.lanrerix.im.protos;

public interface CommandGroupOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.CommandGroup)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  java.util.List<com.lanrerix.im.protos.CommandMessage> 
      getCommandsList();
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  com.lanrerix.im.protos.CommandMessage getCommands(int index);
  /**
   * <code>repeated .com.lanrerix.im.protos.CommandMessage commands = 1;</code>
   */
  int getCommandsCount();

}
