/*
 * Holds one push notification as a protobuf-lite message with six scalar fields and a Type enum,
 * and converts it to and from the protobuf wire format. The field setters are private, so outside
 * code changes values only through the nested Builder, which calls copyOnWrite before each change
 * so an already built message is not altered. writeTo and getSerializedSize emit only fields that
 * differ from their default (empty string, 0, or MSG), in field-number order, and the size is
 * cached after the first call. Parsing goes through the base class into dynamicMethod's
 * MERGE_FROM_STREAM case, which fills an instance tag by tag. DEFAULT_INSTANCE, frozen in the
 * static block, is the template for parsing, builders and the clear methods.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/**
 * <pre>
 * 推送
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.PushCommand}
 */
public final class PushCommand extends
        com.google.protobuf.GeneratedMessageLite<
                PushCommand, PushCommand.Builder> implements
        // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.PushCommand)
        PushCommandOrBuilder {
    /**
     * Every string field starts as an empty string rather than null, so the isEmpty checks in
     * writeTo, getSerializedSize and VISIT never see null; bubble_ and type_ start at Java's
     * default 0, and 0 is MSG for type_.
     */
    private PushCommand() {
        title_ = "";
        text_ = "";
        pic_ = "";
        goto_ = "";
        from_ = "";
    }

    public static final int TITLE_FIELD_NUMBER = 1;
    /**
     * Never null: the constructor, the setters, the parser and the merge visitor only assign
     * non-null strings.
     */
    private String title_;
    /**
     * <pre>
     * 标题
     * </pre>
     *
     * <code>string title = 1;</code>
     */
    public String getTitle() {
        return title_;
    }

    /**
     * <pre>
     * 标题
     * </pre>
     *
     * <code>string title = 1;</code>
     */
    public com.google.protobuf.ByteString
    getTitleBytes() {
        // Encodes the stored string to UTF-8 on every call, so each call produces a new ByteString
        // rather than a cached one.
        return com.google.protobuf.ByteString.copyFromUtf8(title_);
    }

    /**
     * <pre>
     * 标题
     * </pre>
     *
     * <code>string title = 1;</code>
     */
    private void setTitle(
            String value) {
        // Rejecting null before the assignment keeps title_ non-null, which writeTo and
        // getSerializedSize rely on when they call isEmpty.
        if (value == null) {
            throw new NullPointerException();
        }

        title_ = value;
    }
    /**
     * <pre>
     * 标题
     * </pre>
     *
     * <code>string title = 1;</code>
     */
    private void clearTitle() {

        // Resets to whatever the frozen default instance holds, the empty string set in its
        // constructor, so the field is left out of the next serialization.
        title_ = getDefaultInstance().getTitle();
    }
    /**
     * <pre>
     * 标题
     * </pre>
     *
     * <code>string title = 1;</code>
     */
    private void setTitleBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Throws before the field changes if the bytes are not valid UTF-8, so a rejected call
        // leaves title_ as it was.
        checkByteStringIsUtf8(value);

        title_ = value.toStringUtf8();
    }

    public static final int TEXT_FIELD_NUMBER = 2;
    private String text_;
    /**
     * <pre>
     * 内容
     * </pre>
     *
     * <code>string text = 2;</code>
     */
    public String getText() {
        return text_;
    }

    /**
     * <pre>
     * 内容
     * </pre>
     *
     * <code>string text = 2;</code>
     */
    public com.google.protobuf.ByteString
    getTextBytes() {
        // Like getTitleBytes, this encodes text_ again on each call.
        return com.google.protobuf.ByteString.copyFromUtf8(text_);
    }

    /**
     * <pre>
     * 内容
     * </pre>
     *
     * <code>string text = 2;</code>
     */
    private void setText(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        text_ = value;
    }
    /**
     * <pre>
     * 内容
     * </pre>
     *
     * <code>string text = 2;</code>
     */
    private void clearText() {

        // As with clearTitle, the empty default means field 2 is then omitted from the output.
        text_ = getDefaultInstance().getText();
    }
    /**
     * <pre>
     * 内容
     * </pre>
     *
     * <code>string text = 2;</code>
     */
    private void setTextBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Invalid UTF-8 is rejected here, and text_ is left unchanged.
        checkByteStringIsUtf8(value);

        text_ = value.toStringUtf8();
    }

    public static final int PIC_FIELD_NUMBER = 3;
    private String pic_;
    /**
     * <pre>
     * 图标
     * </pre>
     *
     * <code>string pic = 3;</code>
     */
    public String getPic() {
        return pic_;
    }

    /**
     * <pre>
     * 图标
     * </pre>
     *
     * <code>string pic = 3;</code>
     */
    public com.google.protobuf.ByteString
    getPicBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(pic_);
    }

    /**
     * <pre>
     * 图标
     * </pre>
     *
     * <code>string pic = 3;</code>
     */
    private void setPic(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        pic_ = value;
    }
    /**
     * <pre>
     * 图标
     * </pre>
     *
     * <code>string pic = 3;</code>
     */
    private void clearPic() {

        // Resetting to the default's empty string drops field 3 from the output.
        pic_ = getDefaultInstance().getPic();
    }
    /**
     * <pre>
     * 图标
     * </pre>
     *
     * <code>string pic = 3;</code>
     */
    private void setPicBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        pic_ = value.toStringUtf8();
    }

    public static final int GOTO_FIELD_NUMBER = 4;
    private String goto_;
    /**
     * <pre>
     * 去哪页
     * </pre>
     *
     * <code>string goto = 4;</code>
     */
    public String getGoto() {
        return goto_;
    }

    /**
     * <pre>
     * 去哪页
     * </pre>
     *
     * <code>string goto = 4;</code>
     */
    public com.google.protobuf.ByteString
    getGotoBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(goto_);
    }

    /**
     * <pre>
     * 去哪页
     * </pre>
     *
     * <code>string goto = 4;</code>
     */
    private void setGoto(
            String value) {
        // The null check keeps goto_ safe for the isEmpty tests in serialization.
        if (value == null) {
            throw new NullPointerException();
        }

        goto_ = value;
    }
    /**
     * <pre>
     * 去哪页
     * </pre>
     *
     * <code>string goto = 4;</code>
     */
    private void clearGoto() {

        goto_ = getDefaultInstance().getGoto();
    }
    /**
     * <pre>
     * 去哪页
     * </pre>
     *
     * <code>string goto = 4;</code>
     */
    private void setGotoBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);

        goto_ = value.toStringUtf8();
    }

    public static final int BUBBLE_FIELD_NUMBER = 5;
    /**
     * An int32 where 0 counts as absent: writeTo skips it and VISIT treats it as not present.
     */
    private int bubble_;
    /**
     * <pre>
     * 气泡
     * </pre>
     *
     * <code>int32 bubble = 5;</code>
     */
    public int getBubble() {
        return bubble_;
    }
    /**
     * <pre>
     * 气泡
     * </pre>
     *
     * <code>int32 bubble = 5;</code>
     */
    private void setBubble(int value) {

        bubble_ = value;
    }
    /**
     * <pre>
     * 气泡
     * </pre>
     *
     * <code>int32 bubble = 5;</code>
     */
    private void clearBubble() {

        // Sets 0 directly, the same value the default instance holds, so writeTo drops field 5
        // afterward.
        bubble_ = 0;
    }

    public static final int FROM_FIELD_NUMBER = 6;
    private String from_;
    /**
     * <pre>
     * 推送来源服务
     * </pre>
     *
     * <code>string from = 6;</code>
     */
    public String getFrom() {
        return from_;
    }

    /**
     * <pre>
     * 推送来源服务
     * </pre>
     *
     * <code>string from = 6;</code>
     */
    public com.google.protobuf.ByteString
    getFromBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(from_);
    }

    /**
     * <pre>
     * 推送来源服务
     * </pre>
     *
     * <code>string from = 6;</code>
     */
    private void setFrom(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        from_ = value;
    }
    /**
     * <pre>
     * 推送来源服务
     * </pre>
     *
     * <code>string from = 6;</code>
     */
    private void clearFrom() {

        from_ = getDefaultInstance().getFrom();
    }
    /**
     * <pre>
     * 推送来源服务
     * </pre>
     *
     * <code>string from = 6;</code>
     */
    private void setFromBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Same UTF-8 check as the other byte setters; from_ changes only when the bytes are valid.
        checkByteStringIsUtf8(value);

        from_ = value.toStringUtf8();
    }

    public static final int TYPE_FIELD_NUMBER = 7;
    /**
     * Holds the raw enum number, not a Type, so numbers outside 0 to 3, whether read from the wire
     * or set through setTypeValue, are kept as they are and written back unchanged.
     */
    private int type_;
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>.protos.PushCommand.Type type = 7;</code>
     */
    public int getTypeValue() {
        return type_;
    }
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>.protos.PushCommand.Type type = 7;</code>
     */
    public Type getType() {
        // forNumber returns null for any number other than 0 to 3, and that case maps to
        // UNRECOGNIZED. For example, type_ = 9 gives UNRECOGNIZED here while getTypeValue still
        // returns 9.
        Type result = Type.forNumber(type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>.protos.PushCommand.Type type = 7;</code>
     */
    private void setTypeValue(int value) {
        // Stores any int without validation; a value such as 5 is serialized as is.
        type_ = value;
    }
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>.protos.PushCommand.Type type = 7;</code>
     */
    private void setType(Type value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Stores the enum's own number. UNRECOGNIZED carries -1 in this enum, so passing it stores
        // -1, which differs from MSG's 0 and is therefore written by writeTo.
        type_ = value.getNumber();
    }
    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * <code>.protos.PushCommand.Type type = 7;</code>
     */
    private void clearType() {

        // 0 is MSG's number, the value that writeTo and getSerializedSize treat as absent.
        type_ = 0;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Each field is written only when it differs from its default, in ascending field-number
        // order, so a message with every field at its default writes no bytes at all.
        if (!title_.isEmpty()) {
            output.writeString(1, getTitle());
        }
        if (!text_.isEmpty()) {
            output.writeString(2, getText());
        }
        if (!pic_.isEmpty()) {
            output.writeString(3, getPic());
        }
        if (!goto_.isEmpty()) {
            output.writeString(4, getGoto());
        }
        // A negative bubble_ is still written, and as a sign-extended int32 it takes a ten-byte
        // varint.
        if (bubble_ != 0) {
            output.writeInt32(5, bubble_);
        }
        if (!from_.isEmpty()) {
            output.writeString(6, getFrom());
        }
        // Compares against MSG's number, 0, so MSG never goes on the wire and a reader sees it as
        // the default; every other value, unknown numbers included, is written.
        if (type_ != Type.MSG.getNumber()) {
            output.writeEnum(7, type_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until the first call. After that the stored total is
        // returned without recomputing, so the result reflects the fields as they were at that
        // first call.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each branch has the same condition as a branch of writeTo, so the total equals the bytes
        // writeTo emits. For example, title "Hi" adds 4: one tag byte, one length byte and two
        // UTF-8 bytes.
        if (!title_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(1, getTitle());
        }
        if (!text_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getText());
        }
        if (!pic_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getPic());
        }
        if (!goto_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getGoto());
        }
        if (bubble_ != 0) {
            // bubble_ = 300 adds 3 bytes (a tag byte plus a two-byte varint), and any negative
            // value adds 11.
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(5, bubble_);
        }
        if (!from_.isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(6, getFrom());
        }
        if (type_ != Type.MSG.getNumber()) {
            // type_ = 2 (GMSG) adds 2 bytes: one for tag 56 and one for the value.
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(7, type_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload passes DEFAULT_INSTANCE to the base class as the template, and the
     * fields are read through the MERGE_FROM_STREAM case of dynamicMethod. Malformed input
     * surfaces as InvalidProtocolBufferException.
     */
    public static PushCommand parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static PushCommand parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushCommand parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static PushCommand parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PushCommand parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static PushCommand parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes as one message, so several
     * messages can be read one after another from one stream. It returns null if the stream is
     * already at its end.
     */
    public static PushCommand parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PushCommand parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PushCommand parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static PushCommand parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default, so every field of the new builder begins empty or 0.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype onto the all-default template. Merging copies only non-empty and non-zero
     * fields, and unset fields stay at their defaults, so the result matches prototype field for
     * field.
     */
    public static Builder newBuilder(PushCommand prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 推送
     * </pre>
     *
     * Protobuf type {@code com.lanrerix.im.protos.PushCommand}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    PushCommand, Builder> implements
            // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.PushCommand)
            PushCommandOrBuilder {
        // Construct using com.lanrerix.im.protos.PushCommand.newBuilder()
        private Builder() {
            // Passes the frozen default as the template. The setters below then change the
            // builder's own instance through the message's private setters.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         * 标题
         * </pre>
         *
         * <code>string title = 1;</code>
         */
        public String getTitle() {
            // Reads straight from the working instance without copying, so the result reflects
            // every change made so far.
            return instance.getTitle();
        }
        /**
         * <pre>
         * 标题
         * </pre>
         *
         * <code>string title = 1;</code>
         */
        public com.google.protobuf.ByteString
        getTitleBytes() {
            return instance.getTitleBytes();
        }
        /**
         * <pre>
         * 标题
         * </pre>
         *
         * <code>string title = 1;</code>
         */
        public Builder setTitle(
                String value) {
            // Runs before each change so that, once build has handed out the current instance, the
            // change goes to a fresh copy and the built message keeps its values.
            copyOnWrite();
            // A null value throws NullPointerException from the message's setter after copyOnWrite
            // has run, leaving the field unchanged.
            instance.setTitle(value);
            // Returning the builder lets calls chain, as in
            // newBuilder().setTitle(a).setText(b).build().
            return this;
        }
        /**
         * <pre>
         * 标题
         * </pre>
         *
         * <code>string title = 1;</code>
         */
        public Builder clearTitle() {
            copyOnWrite();
            instance.clearTitle();
            return this;
        }
        /**
         * <pre>
         * 标题
         * </pre>
         *
         * <code>string title = 1;</code>
         */
        public Builder setTitleBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Invalid UTF-8 throws here after copyOnWrite, leaving title unchanged.
            instance.setTitleBytes(value);
            return this;
        }

        /**
         * <pre>
         * 内容
         * </pre>
         *
         * <code>string text = 2;</code>
         */
        public String getText() {
            return instance.getText();
        }
        /**
         * <pre>
         * 内容
         * </pre>
         *
         * <code>string text = 2;</code>
         */
        public com.google.protobuf.ByteString
        getTextBytes() {
            return instance.getTextBytes();
        }
        /**
         * <pre>
         * 内容
         * </pre>
         *
         * <code>string text = 2;</code>
         */
        public Builder setText(
                String value) {
            copyOnWrite();
            // Same pattern as setTitle: copy if needed, then the null-checked assignment.
            instance.setText(value);
            return this;
        }
        /**
         * <pre>
         * 内容
         * </pre>
         *
         * <code>string text = 2;</code>
         */
        public Builder clearText() {
            copyOnWrite();
            instance.clearText();
            return this;
        }
        /**
         * <pre>
         * 内容
         * </pre>
         *
         * <code>string text = 2;</code>
         */
        public Builder setTextBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setTextBytes(value);
            return this;
        }

        /**
         * <pre>
         * 图标
         * </pre>
         *
         * <code>string pic = 3;</code>
         */
        public String getPic() {
            return instance.getPic();
        }
        /**
         * <pre>
         * 图标
         * </pre>
         *
         * <code>string pic = 3;</code>
         */
        public com.google.protobuf.ByteString
        getPicBytes() {
            return instance.getPicBytes();
        }
        /**
         * <pre>
         * 图标
         * </pre>
         *
         * <code>string pic = 3;</code>
         */
        public Builder setPic(
                String value) {
            copyOnWrite();
            instance.setPic(value);
            return this;
        }
        /**
         * <pre>
         * 图标
         * </pre>
         *
         * <code>string pic = 3;</code>
         */
        public Builder clearPic() {
            copyOnWrite();
            instance.clearPic();
            return this;
        }
        /**
         * <pre>
         * 图标
         * </pre>
         *
         * <code>string pic = 3;</code>
         */
        public Builder setPicBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Bytes are checked for UTF-8 by the message's setPicBytes before pic changes.
            instance.setPicBytes(value);
            return this;
        }

        /**
         * <pre>
         * 去哪页
         * </pre>
         *
         * <code>string goto = 4;</code>
         */
        public String getGoto() {
            return instance.getGoto();
        }
        /**
         * <pre>
         * 去哪页
         * </pre>
         *
         * <code>string goto = 4;</code>
         */
        public com.google.protobuf.ByteString
        getGotoBytes() {
            return instance.getGotoBytes();
        }
        /**
         * <pre>
         * 去哪页
         * </pre>
         *
         * <code>string goto = 4;</code>
         */
        public Builder setGoto(
                String value) {
            copyOnWrite();
            // Passing an empty string has the same effect as clearGoto: field 4 is omitted from
            // output.
            instance.setGoto(value);
            return this;
        }
        /**
         * <pre>
         * 去哪页
         * </pre>
         *
         * <code>string goto = 4;</code>
         */
        public Builder clearGoto() {
            copyOnWrite();
            instance.clearGoto();
            return this;
        }
        /**
         * <pre>
         * 去哪页
         * </pre>
         *
         * <code>string goto = 4;</code>
         */
        public Builder setGotoBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setGotoBytes(value);
            return this;
        }

        /**
         * <pre>
         * 气泡
         * </pre>
         *
         * <code>int32 bubble = 5;</code>
         */
        public int getBubble() {
            return instance.getBubble();
        }
        /**
         * <pre>
         * 气泡
         * </pre>
         *
         * <code>int32 bubble = 5;</code>
         */
        public Builder setBubble(int value) {
            copyOnWrite();
            // Any int32 is accepted, including 0, which is then omitted from serialization.
            instance.setBubble(value);
            return this;
        }
        /**
         * <pre>
         * 气泡
         * </pre>
         *
         * <code>int32 bubble = 5;</code>
         */
        public Builder clearBubble() {
            copyOnWrite();
            instance.clearBubble();
            return this;
        }

        /**
         * <pre>
         * 推送来源服务
         * </pre>
         *
         * <code>string from = 6;</code>
         */
        public String getFrom() {
            return instance.getFrom();
        }
        /**
         * <pre>
         * 推送来源服务
         * </pre>
         *
         * <code>string from = 6;</code>
         */
        public com.google.protobuf.ByteString
        getFromBytes() {
            return instance.getFromBytes();
        }
        /**
         * <pre>
         * 推送来源服务
         * </pre>
         *
         * <code>string from = 6;</code>
         */
        public Builder setFrom(
                String value) {
            copyOnWrite();
            instance.setFrom(value);
            return this;
        }
        /**
         * <pre>
         * 推送来源服务
         * </pre>
         *
         * <code>string from = 6;</code>
         */
        public Builder clearFrom() {
            copyOnWrite();
            instance.clearFrom();
            return this;
        }
        /**
         * <pre>
         * 推送来源服务
         * </pre>
         *
         * <code>string from = 6;</code>
         */
        public Builder setFromBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // UTF-8 validation happens inside the message's setter, after copyOnWrite.
            instance.setFromBytes(value);
            return this;
        }

        /**
         * <pre>
         * 业务类型
         * </pre>
         *
         * <code>.protos.PushCommand.Type type = 7;</code>
         */
        public int getTypeValue() {
            return instance.getTypeValue();
        }
        /**
         * <pre>
         * 业务类型
         * </pre>
         *
         * <code>.protos.PushCommand.Type type = 7;</code>
         */
        public Builder setTypeValue(int value) {
            copyOnWrite();
            // Unchecked: numbers outside 0 to 3 are stored and later read back by getType as
            // UNRECOGNIZED.
            instance.setTypeValue(value);
            return this;
        }
        /**
         * <pre>
         * 业务类型
         * </pre>
         *
         * <code>.protos.PushCommand.Type type = 7;</code>
         */
        public Type getType() {
            return instance.getType();
        }
        /**
         * <pre>
         * 业务类型
         * </pre>
         *
         * <code>.protos.PushCommand.Type type = 7;</code>
         */
        public Builder setType(Type value) {
            copyOnWrite();
            // null throws, and UNRECOGNIZED stores -1, as the message's setType shows.
            instance.setType(value);
            return this;
        }
        /**
         * <pre>
         * 业务类型
         * </pre>
         *
         * <code>.protos.PushCommand.Type type = 7;</code>
         */
        public Builder clearType() {
            copyOnWrite();
            // Resets to 0, which getType reports as MSG.
            instance.clearType();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.PushCommand)
    }
    /**
     * The single entry point through which the protobuf-lite base class asks for type-specific
     * behavior. Each MethodToInvoke case returns its answer, and any case not listed reaches the
     * UnsupportedOperationException at the end.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // A fresh instance with empty and zero fields, which parsing and builders then
                // fill.
                return new PushCommand();
            }
            case IS_INITIALIZED: {
                // Returns a non-null object without inspecting any field, so the answer is the
                // same for every instance.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: every field is a String or an int, with no lists or maps to
                // make unmodifiable.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // arg0 supplies the per-field rule and arg1 the other message. Each call passes
                // presence flags (non-empty string, non-zero int) for both sides and stores
                // whatever the visitor returns.
                Visitor visitor = (Visitor) arg0;
                PushCommand other = (PushCommand) arg1;
                // When merging, a non-empty other.title_ replaces title_ and an empty one leaves
                // it: merging "B" into "A" gives "B", while merging "" into "A" keeps "A".
                title_ = visitor.visitString(
                        !title_.isEmpty(), title_,
                        !other.title_.isEmpty(), other.title_);
                text_ = visitor.visitString(
                        !text_.isEmpty(), text_,
                        !other.text_.isEmpty(), other.text_);
                pic_ = visitor.visitString(
                        !pic_.isEmpty(), pic_,
                        !other.pic_.isEmpty(), other.pic_);
                goto_ = visitor.visitString(
                        !goto_.isEmpty(), goto_,
                        !other.goto_.isEmpty(), other.goto_);
                bubble_ = visitor.visitInt(bubble_ != 0, bubble_,
                        other.bubble_ != 0, other.bubble_);
                from_ = visitor.visitString(
                        !from_.isEmpty(), from_,
                        !other.from_.isEmpty(), other.from_);
                // Presence for type_ is type_ != 0, matching writeTo's test against MSG, so
                // merging in a message whose type is MSG never overwrites another type.
                type_ = visitor.visitInt(type_ != 0, type_,
                        other.type_ != 0, other.type_);
                if (visitor == MergeFromVisitor
                     .INSTANCE) {

                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.CodedInputStream input =
                        (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                        (com.google.protobuf.ExtensionRegistryLite) arg1;
                try {
                    // Reads tags until the input ends or a field cannot be skipped. Fields may
                    // arrive in any order, and a later occurrence of the same field replaces the
                    // earlier one.
                    boolean done = false;
                    while (!done) {
                        // readTag returns 0 at the end of the input, and case 0 turns that into a
                        // loop exit.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown field numbers, and known numbers with an unexpected wire
                                // type, are skipped and dropped. skipField returns false for an
                                // end-group tag, which also stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // A tag is field number times 8 plus wire type: 10 is field 1 with
                            // wire type 2 (length-delimited), and likewise 18, 26, 34 and 50 for
                            // fields 2, 3, 4 and 6.
                            case 10: {
                                // readStringRequireUtf8 fails the parse on invalid UTF-8 instead
                                // of storing replacement characters.
                                String s = input.readStringRequireUtf8();

                                title_ = s;
                                break;
                            }
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                text_ = s;
                                break;
                            }
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                pic_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                goto_ = s;
                                break;
                            }
                            // 40 is field 5 with wire type 0 (varint).
                            case 40: {

                                bubble_ = input.readInt32();
                                break;
                            }
                            case 50: {
                                String s = input.readStringRequireUtf8();

                                from_ = s;
                                break;
                            }
                            // 56 is field 7 as a varint. The raw number is stored even when
                            // forNumber does not know it, so it survives a round trip: 7 is read,
                            // getType gives UNRECOGNIZED, and writeTo writes 7 again.
                            case 56: {
                                int rawValue = input.readEnum();

                                type_ = rawValue;
                                break;
                            }
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // Rethrown inside an unchecked exception because dynamicMethod declares none;
                    // setUnfinishedMessage attaches the fields read so far.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (java.io.IOException e) {
                    // Any other I/O failure becomes an InvalidProtocolBufferException carrying the
                    // same message, then is wrapped the same way.
                    throw new RuntimeException(
                            new com.google.protobuf.InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                }
            }
            // Also reached by falling through from MERGE_FROM_STREAM once its loop ends, so that
            // case returns DEFAULT_INSTANCE while the parsed fields live in this.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking. The unsynchronized read skips the lock once PARSER is
                // set, the second check under the class lock stops two threads from each creating
                // a parser, and the volatile field makes the finished parser visible to other
                // threads.
                if (PARSER == null) {    synchronized (PushCommand.class) {
                    if (PARSER == null) {
                        PARSER =
                                new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.PushCommand)
    private static final PushCommand DEFAULT_INSTANCE;
    static {
        // Built and frozen once when the class loads. The clear methods, newBuilder and every
        // parseFrom use this one shared object as their template.
        DEFAULT_INSTANCE = new PushCommand();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static PushCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in the GET_PARSER case; it is volatile for the double-checked locking there.
     */
    private static volatile com.google.protobuf.Parser<PushCommand> PARSER;

    public static com.google.protobuf.Parser<PushCommand> parser() {
        // getParserForType asks dynamicMethod for GET_PARSER, so the first call here creates
        // PARSER.
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * <pre>
     * 业务类型
     * </pre>
     *
     * Protobuf enum {@code com.lanrerix.im.protos.PushCommand.Type}
     */
    public enum Type
            implements com.google.protobuf.Internal.EnumLite {
        /**
         * <pre>
         * 普通消息
         * </pre>
         *
         * <code>MSG = 0;</code>
         */
        MSG(0),
        /**
         * <pre>
         * 通知
         * </pre>
         *
         * <code>NOTIFY = 1;</code>
         */
        NOTIFY(1),
        /**
         * <pre>
         * 群消息
         * </pre>
         *
         * <code>GMSG = 2;</code>
         */
        GMSG(2),
        /**
         * <pre>
         * 小助手
         * </pre>
         *
         * <code>ASSIST = 3;</code>
         */
        ASSIST(3),
        /**
         * Stands for any number other than 0 to 3. forNumber never returns it; getType returns it
         * when forNumber gives null.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <pre>
         * 普通消息
         * </pre>
         *
         * <code>MSG = 0;</code>
         */
        public static final int MSG_VALUE = 0;
        /**
         * <pre>
         * 通知
         * </pre>
         *
         * <code>NOTIFY = 1;</code>
         */
        public static final int NOTIFY_VALUE = 1;
        /**
         * <pre>
         * 群消息
         * </pre>
         *
         * <code>GMSG = 2;</code>
         */
        public static final int GMSG_VALUE = 2;
        /**
         * <pre>
         * 小助手
         * </pre>
         *
         * <code>ASSIST = 3;</code>
         */
        public static final int ASSIST_VALUE = 3;


        /**
         * Returns the constructor value, so UNRECOGNIZED yields -1 here.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Type valueOf(int value) {
            // Same result as forNumber, including null for unknown numbers.
            return forNumber(value);
        }

        /**
         * Returns null, not UNRECOGNIZED, for any number outside 0 to 3, including -1, so callers
         * such as getType must supply the fallback.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0: return MSG;
                case 1: return NOTIFY;
                case 2: return GMSG;
                case 3: return ASSIST;
                default: return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<Type>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final com.google.protobuf.Internal.EnumLiteMap<
                Type> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<Type>() {
                    // Delegates to forNumber, so unknown numbers map to null here too.
                    public Type findValueByNumber(int number) {
                        return Type.forNumber(number);
                    }
                };


        private final int value;

        private Type(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:com.lanrerix.im.protos.PushCommand.Type)
    }

}
