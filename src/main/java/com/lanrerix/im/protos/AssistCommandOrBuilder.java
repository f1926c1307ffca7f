package com.lanrerix.im.protos;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by AssistCommand and its Builder.
 */
public interface AssistCommandOrBuilder extends
    MessageLiteOrBuilder {

  int getTypeValue();
  AssistCommand.Type getType();

  long getTimestamp();

  long getLv();

  String getContent();
  com.google.protobuf.ByteString
      getContentBytes();

  String getGoto();
  com.google.protobuf.ByteString
      getGotoBytes();

  String getTargetWowoId();
  com.google.protobuf.ByteString
      getTargetWowoIdBytes();

  java.util.List<String>
      getImgIdsList();
  int getImgIdsCount();
  String getImgIds(int index);
  com.google.protobuf.ByteString
      getImgIdsBytes(int index);

  java.util.List<String>
      getClusterIdsList();
  int getClusterIdsCount();
  String getClusterIds(int index);
  com.google.protobuf.ByteString
      getClusterIdsBytes(int index);
}
