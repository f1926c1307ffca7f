package com.lanrerix.im.protos;

public interface FaceReqCommandOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.FaceReqCommand)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>bytes faceReq = 1;</code>
   */
  com.google.protobuf.ByteString getFaceReq();

}
