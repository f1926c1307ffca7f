/*
 * Declares the read accessors for SetCommand data: the type as enum or raw int, the set id as
 * String or ByteString, four payload messages, and a SetCase value.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface SetCommandOrBuilder extends
    MessageLiteOrBuilder {

  int getTypeValue();
  SetCommand.Type getType();

  String getSetId();
  ByteString
      getSetIdBytes();

  RmCommentSet getRmCommentSet();

  RmPraiseSet getRmPraiseSet();

  FriendRecSet getFriendRecSet();

  BubbleReset getBubbleReset();

  public SetCommand.SetCase getSetCase();
}
