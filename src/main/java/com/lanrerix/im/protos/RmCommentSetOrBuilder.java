package com.lanrerix.im.protos;

public interface RmCommentSetOrBuilder extends
    // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.RmCommentSet)
    com.google.protobuf.MessageLiteOrBuilder {

}
