package com.lanrerix.im.protos;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access shared by FriendRecSet and its Builder.
 */
public interface FriendRecSetOrBuilder extends
        MessageLiteOrBuilder {


    /**
     * Tells whether getAlbum holds data that was set.
     */
    FriendRecSet.RecCase
    getRecCase();

    /**
     * <code>FriendRecSet.Type type = 1;</code>
     */
    int getTypeValue();
    /**
     * <code>FriendRecSet.Type type = 1;</code>
     */
    FriendRecSet.Type getType();

    /**
     * <code>FriendRecSet.Album album = 2;</code>
     */
    FriendRecSet.Album getAlbum();

}
