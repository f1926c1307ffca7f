/*
 * Read-only accessors shared by an ImgMsg message and its builder: a type read as a raw number or
 * as ImgMsg.Type, width and height, and four strings, each also exposed as a ByteString.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface ImgMsgOrBuilder extends
        MessageLiteOrBuilder {

    int getTypeValue();

    ImgMsg.Type getType();

    String getId();

    ByteString
    getIdBytes();

    int getWidth();

    int getHeight();

    String getExt();

    ByteString
    getExtBytes();

    String getUrl();

    ByteString
    getUrlBytes();

    String getThumb();

    ByteString
    getThumbBytes();
}
