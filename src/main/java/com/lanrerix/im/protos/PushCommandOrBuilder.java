package com.lanrerix.im.protos;

/**
 * The read side shared by PushCommand and its Builder, so code that only reads can take either.
 * Each string field has a String and a ByteString getter, and unset strings read as "", never
 * null. The type field offers the raw number and a Type, which is UNRECOGNIZED for numbers the
 * enum lacks.
 */
public interface PushCommandOrBuilder extends
        // @@protoc_insertion_point(interface_extends:com.lanrerix.im.protos.PushCommand)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * 标题
     * </pre>
     *
     * <code>string title = 1;</code>
     */
    String getTitle();
    /**
     * <pre>
     * 标题
     * </pre>
     *
     * <code>string title = 1;</code>
     */
    com.google.protobuf.ByteString
    getTitleBytes();

    /**
     * <pre>
     * 内容
     * </pre>
     *
     * <code>string text = 2;</code>
     */
    String getText();
    /**
     * <pre>
     * 内容
     * </pre>
     *
     * <code>string text = 2;</code>
     */
    com.google.protobuf.ByteString
    getTextBytes();

    /**
     * <pre>
     * 图标
     * </pre>
     *
     * <code>string pic = 3;</code>
     */
    String getPic();
    /**
     * <pre>
     * 图标
     * </pre>
     *
     * <code>string pic = 3;</code>
     */
    com.google.protobuf.ByteString
    getPicBytes();

    /**
     * <pre>
     * 去哪页
     * </pre>
     *
     * <code>string goto = 4;</code>
     */
    String getGoto();
    /**
     * <pre>
     * 去哪页
     * </pre>
     *
     * <code>string goto = 4;</code>
     */
    com.google.protobuf.ByteString
    getGotoBytes();

    /**
     * <pre>
     * 气泡
     * </pre>
     *
     * <code>int32 bubble = 5;</code>
     */
    int getBubble();

    /**
     * <pre>
     * 推送来源服务
     * </pre>
     *
     * <code>string from = 6;</code>
     */
    String getFrom();
    /**
     * <pre>
     * 推送来源服务
     * </pre>
     *
     * <code>string from = 6;</code>
     */
    com.google.protobuf.ByteString
    getFromBytes();

    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>.protos.PushCommand.Type type = 7;</code>
     */
    int getTypeValue();
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>.protos.PushCommand.Type type = 7;</code>
     */
    PushCommand.Type getType();
}
