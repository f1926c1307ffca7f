package com.lanrerix.im.protos;

public interface RmPraiseSetOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.RmPraiseSet)
    com.google.protobuf.MessageLiteOrBuilder {

}
