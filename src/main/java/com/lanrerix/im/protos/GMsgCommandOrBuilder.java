/*
 * Read-only accessors shared by a GMsgCommand message and its builder. They mirror
 * MsgCommandOrBuilder but carry gid in place of to, and add the at-list, a list of strings
 * readable whole, by count, or by index as String or ByteString.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface GMsgCommandOrBuilder extends
        MessageLiteOrBuilder {

    int getTypeValue();

    GMsgCommand.Type getType();

    long getLv();

    String getFrom();

    ByteString
    getFromBytes();

    String getGid();

    ByteString
    getGidBytes();

    public GMsgCommand.GMsgCase
    getGMsgCase() ;

    TextMsg getTextMsg();

    ImgMsg getImgMsg();

    EmoMsg getEmoMsg();

    GifMsg getGifMsg();

    ProxyMsg getProxyMsg();

    long getTimestamp();

    List<String>
    getAtListList();

    int getAtListCount();

    String getAtList(int index);

    ByteString
    getAtListBytes(int index);
}
