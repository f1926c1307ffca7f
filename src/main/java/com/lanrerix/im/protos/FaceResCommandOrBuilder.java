package com.lanrerix.im.protos;

public interface FaceResCommandOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.FaceResCommand)
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string faceRes = 1;</code>
   */
  java.lang.String getFaceRes();
  /**
   * <code>string faceRes = 1;</code>
   */
  com.google.protobuf.ByteString
      getFaceResBytes();

}
