package com.lanrerix.im.protos;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by CommandMessage and its Builder.
 */
public interface CommandMessageOrBuilder extends
    MessageLiteOrBuilder {

  String getWowoid();
  com.google.protobuf.ByteString
      getWowoidBytes();

  String getCmdId();
  com.google.protobuf.ByteString
      getCmdIdBytes();

  int getTypeValue();
  CommandMessage.Type getType();

  String getHostPort();
  com.google.protobuf.ByteString
      getHostPortBytes();

  SetCommand getSetCommand();

  MsgCommand getMsgCommand();

  RespCommand getRespCommand();

  FaceReqCommand getFaceReqCommand();

  FaceResCommand getFaceResCommand();

  PshCommand getPshCommand();

  AckCommand getAckCommand();

  SyncCommand getSyncCommand();

  FinCommand getFinCommand();

  NotifyCommand getNotifyCommand();

  PushCommand getPushCommand();

  GMsgCommand getGMsgCommand();

  AssistCommand getAssistCommand();

  public CommandMessage.CmdCase getCmdCase();
}
