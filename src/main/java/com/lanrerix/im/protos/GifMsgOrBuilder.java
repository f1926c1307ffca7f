/*
 * Read-only accessors shared by a GifMsg message and its builder: four string fields, each also
 * readable as a raw ByteString, plus width and height as ints.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface GifMsgOrBuilder extends
        MessageLiteOrBuilder {

    String getEfilename();

    ByteString
    getEfilenameBytes();

    String getEid();

    ByteString
    getEidBytes();

    String getDesc();

    ByteString
    getDescBytes();

    String getUrl();

    ByteString
    getUrlBytes();

    int getWidth();

    int getHeight();
}
