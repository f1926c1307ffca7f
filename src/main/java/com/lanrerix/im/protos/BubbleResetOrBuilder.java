package com.lanrerix.im.protos;

public interface BubbleResetOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.BubbleReset)
    com.google.protobuf.MessageLiteOrBuilder {

}
