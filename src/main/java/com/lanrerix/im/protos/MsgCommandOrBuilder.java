/*
 * Read-only accessors shared by a MsgCommand message and its builder: type, lv, the from and to
 * strings with their ByteString forms, a one-of body chosen by getMsgCase and read through five
 * message getters, and a timestamp.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface MsgCommandOrBuilder extends
        MessageLiteOrBuilder {

    int getTypeValue();

    MsgCommand.Type getType();

    long getLv();

    String getFrom();

    ByteString
    getFromBytes();

    String getTo();

    ByteString
    getToBytes();

    public MsgCommand.MsgCase
    getMsgCase() ;

    TextMsg getTextMsg();

    ImgMsg getImgMsg();

    EmoMsg getEmoMsg();

    GifMsg getGifMsg();

    ProxyMsg getProxyMsg();

    long getTimestamp();
}
