/*
 * Holds one settings command as a protocol-buffer message with a string id, a numeric operation
 * type, and at most one of four sub-message payloads. The payloads share the `set_` slot, and
 * `setCase_` records which field number that slot currently holds. Instances are immutable from
 * outside: callers change values only through `Builder`, which copies the instance before each
 * write and then calls the private mutators below. Encoding goes through `writeTo` and
 * `getSerializedSize`, which must skip the same fields. Decoding, merging and parser creation all
 * go through `dynamicMethod`, starting from `DEFAULT_INSTANCE`.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 * 设置操作
 * </pre>
 *
 * Protobuf type {@code com.lanrerix.im.protos.SetCommand}
 */
public final class SetCommand extends
        GeneratedMessageLite<SetCommand, SetCommand.Builder> implements
        // @@protoc_insertion_point(message_implements:com.lanrerix.im.protos.SetCommand)
        SetCommandOrBuilder {
    /**
     * Gives a new instance the field defaults; `DEFAULT_INSTANCE` and every mutable copy made in
     * `dynamicMethod` start from these values.
     */
    private SetCommand() {
        setId_ = "";
        type_ = 0;
    }

    /**
     * Field number of the payload now in `set_`, or 0 when none is set. Only 0, 3, 4, 5 and 6 are
     * ever stored here, so `getSetCase` never returns null.
     */
    private int setCase_ = 0;
    /**
     * Holds the payload named by `setCase_`; readers cast it to the type for that case, so this
     * field and `setCase_` must always be changed together.
     */
    private Object set_;

    /**
     * Maps each payload field number to a constant, with 0 meaning no payload is set.
     */
    public enum SetCase implements Internal.EnumLite {
        RMPRAISESET(3),
        RMCOMMENTSET(4),
        BUBBLERESET(5),
        FRIENDRECSET(6),
        SET_NOT_SET(0);
        private final int value;

        private SetCase(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static SetCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Unknown numbers give null rather than an exception, for example 7 gives null; 0 gives
         * `SET_NOT_SET`.
         */
        public static SetCase forNumber(int value) {
            switch (value) {
                case 3:
                    return RMPRAISESET;
                case 4:
                    return RMCOMMENTSET;
                case 5:
                    return BUBBLERESET;
                case 6:
                    return FRIENDRECSET;
                case 0:
                    return SET_NOT_SET;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    ;

    /**
     * Derived on each call from `setCase_`, so it always agrees with what `writeTo` will emit.
     */
    public SetCase getSetCase() {
        return SetCase.forNumber(setCase_);
    }

    /**
     * Drops whichever payload is present; resetting only one of the two fields would leave a cast
     * in a getter pointing at the wrong type.
     */
    private void clearSet() {
        setCase_ = 0;
        set_ = null;
    }

    public static final int SET_ID_FIELD_NUMBER = 1;
    /**
     * Never null; the constructor and every setter below refuse null, and `writeTo` treats an
     * empty value as absent.
     */
    private String setId_;

    /**
     * <pre>
     * set的唯一标识
     * </pre>
     *
     * <code>string set_id = 1;</code>
     */
    public String getSetId() {
        return setId_;
    }

    /**
     * <pre>
     * set的唯一标识
     * </pre>
     *
     * <code>string set_id = 1;</code>
     */
    public ByteString
    getSetIdBytes() {
        // Builds a new UTF-8 `ByteString` on every call instead of caching one, so repeated calls
        // repeat the encoding work.
        return ByteString.copyFromUtf8(setId_);
    }

    /**
     * <pre>
     * set的唯一标识
     * </pre>
     *
     * <code>string set_id = 1;</code>
     */
    private void setSetId(
            String value) {
        // Rejects null here because the serializer calls `isEmpty()` on this field without a null
        // check.
        if (value == null) {
            throw new NullPointerException();
        }

        setId_ = value;
    }

    /**
     * <pre>
     * set的唯一标识
     * </pre>
     *
     * <code>string set_id = 1;</code>
     */
    private void clearSetId() {

        // Restores the value held by the immutable default instance, so a cleared id is left out
        // of the encoding in the same way as one that was never set.
        setId_ = getDefaultInstance().getSetId();
    }

    /**
     * <pre>
     * set的唯一标识
     * </pre>
     *
     * <code>string set_id = 1;</code>
     */
    private void setSetIdBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Throws for bytes that are not valid UTF-8 before they are stored, matching the
        // `readStringRequireUtf8` check used during parsing.
        checkByteStringIsUtf8(value);

        setId_ = value.toStringUtf8();
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Raw enum number, kept even when it matches no `Type` constant, so values this code does not
     * know survive decoding and re-encoding.
     */
    private int type_;

    /**
     * <pre>
     *
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * 此次操作的类型
     * </pre>
     *
     * <code>.wowo.im.SetCommand.Type type = 2;</code>
     */

    @Override
    public int getTypeValue() {
        return type_;
    }

    /**
     * <pre>
     *
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * 此次操作的类型
     * </pre>
     *
     * <code>.wowo.im.SetCommand.Type type = 2;</code>
     */
    @Override
    public Type getType() {
        // A number outside 0 to 3, such as 9, comes back as `UNRECOGNIZED`, while `getTypeValue`
        // still returns 9.
        Type result = Type.forNumber(type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }

    /**
     * <pre>
     *
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * 此次操作的类型
     * </pre>
     *
     * <code>.wowo.im.SetCommand.Type type = 2;</code>
     */
    private void setTypeValue(int value) {
        type_ = value;
    }

    /**
     * <pre>
     *
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * 此次操作的类型
     * </pre>
     *
     * <code>.wowo.im.SetCommand.Type type = 2;</code>
     */
    private void setType(Type value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Stores only the number; the enum constant is rebuilt from it on each read.
        type_ = value.getNumber();
    }

    /**
     * <pre>
     *
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * !!!!! 客户端的操作要和type一一对应 !!!!!
     * 此次操作的类型
     * </pre>
     *
     * <code>.wowo.im.SetCommand.Type type = 2;</code>
     */
    private void clearType() {

        // 0 is the `RM_PRAISE` number, which `writeTo` omits, so a cleared type is not encoded.
        type_ = 0;
    }

    /**
     * <pre>
     *
     * set配置 每次只能设置type中描述的一种配置
     * </pre>
     *
     * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
     */
    public static final int RMPRAISESET_FIELD_NUMBER = 3;

    /**
     * <pre>
     *
     * set配置 每次只能设置type中描述的一种配置
     * </pre>
     *
     * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
     */
    @Override
    public RmPraiseSet getRmPraiseSet() {
        // Returns the shared empty default instead of null when another payload or none is
        // present, so callers must use `getSetCase` to tell whether field 3 was really set.
        if (setCase_ == 3) {
            return (RmPraiseSet) set_;
        }
        return RmPraiseSet.getDefaultInstance();
    }

    /**
     * <pre>
     *
     * set配置 每次只能设置type中描述的一种配置
     * </pre>
     *
     * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
     */
    private void setRmPraiseSet(RmPraiseSet value) {
        if (value == null) {
            throw new NullPointerException();
        }
        set_ = value;
        setCase_ = 3;
    }

    /**
     * <pre>
     *
     * set配置 每次只能设置type中描述的一种配置
     * </pre>
     *
     * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
     */
    private void setRmPraiseSet(
            RmPraiseSet.Builder builderForValue) {
        // Builds the value first and then switches the case, which drops any payload that was set
        // under a different case.
        set_ = builderForValue.build();
        setCase_ = 3;
    }

    /**
     * <pre>
     *
     * set配置 每次只能设置type中描述的一种配置
     * </pre>
     *
     * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeRmPraiseSet(RmPraiseSet value) {
        // Merges field by field only when a field-3 payload is already present and is not the
        // shared default; otherwise `value` replaces the slot, including when it held another
        // case.
        if (setCase_ == 3 &&
                set_ != RmPraiseSet.getDefaultInstance()) {
            set_ = RmPraiseSet.newBuilder((RmPraiseSet) set_)
                    .mergeFrom(value).buildPartial();
        } else {
            set_ = value;
        }
        setCase_ = 3;
    }

    /**
     * <pre>
     *
     * set配置 每次只能设置type中描述的一种配置
     * </pre>
     *
     * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
     */
    private void clearRmPraiseSet() {
        // Does nothing when a different payload is present, so clearing field 3 never removes
        // field 4, 5 or 6.
        if (setCase_ == 3) {
            setCase_ = 0;
            set_ = null;
        }
    }

    /**
     * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
     */
    public static final int RMCOMMENTSET_FIELD_NUMBER = 4;

    /**
     * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
     */
    @Override
    public RmCommentSet getRmCommentSet() {
        // Same pattern as field 3: returns the stored payload only when the case is 4, otherwise
        // the empty default.
        if (setCase_ == 4) {
            return (RmCommentSet) set_;
        }
        return RmCommentSet.getDefaultInstance();
    }

    /**
     * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
     */
    private void setRmCommentSet(RmCommentSet value) {
        if (value == null) {
            throw new NullPointerException();
        }
        set_ = value;
        setCase_ = 4;
    }

    /**
     * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
     */
    private void setRmCommentSet(
            RmCommentSet.Builder builderForValue) {
        set_ = builderForValue.build();
        setCase_ = 4;
    }

    /**
     * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeRmCommentSet(RmCommentSet value) {
        // Example: when case 4 holds a populated message, fields set in `value` overwrite it and
        // the unset ones keep their old values; when case 3 was active, field 3 is simply
        // discarded.
        if (setCase_ == 4 &&
                set_ != RmCommentSet.getDefaultInstance()) {
            set_ = RmCommentSet.newBuilder((RmCommentSet) set_)
                    .mergeFrom(value).buildPartial();
        } else {
            set_ = value;
        }
        setCase_ = 4;
    }

    /**
     * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
     */
    private void clearRmCommentSet() {
        // Only clears when field 4 is the active case.
        if (setCase_ == 4) {
            setCase_ = 0;
            set_ = null;
        }
    }

    /**
     * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
     */
    public static final int BUBBLERESET_FIELD_NUMBER = 5;

    /**
     * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
     */
    @Override
    public BubbleReset getBubbleReset() {
        // Returns the default `BubbleReset` whenever case 5 is not active.
        if (setCase_ == 5) {
            return (BubbleReset) set_;
        }
        return BubbleReset.getDefaultInstance();
    }

    /**
     * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
     */
    private void setBubbleReset(BubbleReset value) {
        if (value == null) {
            throw new NullPointerException();
        }
        set_ = value;
        setCase_ = 5;
    }

    /**
     * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
     */
    private void setBubbleReset(
            BubbleReset.Builder builderForValue) {
        set_ = builderForValue.build();
        setCase_ = 5;
    }

    /**
     * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeBubbleReset(BubbleReset value) {
        // Combines with an existing non-default field-5 payload; any other state is replaced
        // outright by `value`.
        if (setCase_ == 5 &&
                set_ != BubbleReset.getDefaultInstance()) {
            set_ = BubbleReset.newBuilder((BubbleReset) set_)
                    .mergeFrom(value).buildPartial();
        } else {
            set_ = value;
        }
        setCase_ = 5;
    }

    /**
     * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
     */
    private void clearBubbleReset() {
        if (setCase_ == 5) {
            setCase_ = 0;
            set_ = null;
        }
    }

    /**
     * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
     */
    public static final int FRIENDRECSET_FIELD_NUMBER = 6;

    /**
     * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
     */
    @Override
    public FriendRecSet getFriendRecSet() {
        // Returns the default `FriendRecSet` whenever case 6 is not active.
        if (setCase_ == 6) {
            return (FriendRecSet) set_;
        }
        return FriendRecSet.getDefaultInstance();
    }

    /**
     * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
     */
    private void setFriendRecSet(FriendRecSet value) {
        if (value == null) {
            throw new NullPointerException();
        }
        set_ = value;
        setCase_ = 6;
    }

    /**
     * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
     */
    private void setFriendRecSet(
            FriendRecSet.Builder builderForValue) {
        set_ = builderForValue.build();
        setCase_ = 6;
    }

    /**
     * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeFriendRecSet(FriendRecSet value) {
        // Combines with an existing non-default field-6 payload; any other state is replaced
        // outright by `value`.
        if (setCase_ == 6 &&
                set_ != FriendRecSet.getDefaultInstance()) {
            set_ = FriendRecSet.newBuilder((FriendRecSet) set_)
                    .mergeFrom(value).buildPartial();
        } else {
            set_ = value;
        }
        setCase_ = 6;
    }

    /**
     * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
     */
    private void clearFriendRecSet() {
        if (setCase_ == 6) {
            setCase_ = 0;
            set_ = null;
        }
    }

    /**
     * Emits fields in ascending number order; any change to the skip rules here must be copied
     * into `getSerializedSize`, or the length computed up front will not match the bytes written.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Empty id is the default and is left out of the output entirely.
        if (!setId_.isEmpty()) {
            output.writeString(1, getSetId());
        }
        // Type 0 is skipped as the default; an unknown raw value such as 9 is still written.
        if (type_ != Type.RM_PRAISE.getNumber()) {
            output.writeEnum(2, type_);
        }
        // At most one of these four checks can pass, because `setCase_` holds a single number.
        if (setCase_ == 3) {
            output.writeMessage(3, (RmPraiseSet) set_);
        }
        if (setCase_ == 4) {
            output.writeMessage(4, (RmCommentSet) set_);
        }
        if (setCase_ == 5) {
            output.writeMessage(5, (BubbleReset) set_);
        }
        if (setCase_ == 6) {
            output.writeMessage(6, (FriendRecSet) set_);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed yet; this is safe to cache because the message
        // cannot change after it is built.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!setId_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getSetId());
        }
        if (type_ != Type.RM_PRAISE.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, type_);
        }
        if (setCase_ == 3) {
            size += CodedOutputStream
                    .computeMessageSize(3, (RmPraiseSet) set_);
        }
        if (setCase_ == 4) {
            size += CodedOutputStream
                    .computeMessageSize(4, (RmCommentSet) set_);
        }
        if (setCase_ == 5) {
            size += CodedOutputStream
                    .computeMessageSize(5, (BubbleReset) set_);
        }
        if (setCase_ == 6) {
            size += CodedOutputStream
                    .computeMessageSize(6, (FriendRecSet) set_);
        }
        // Caches the result so later calls and `writeTo` callers skip recomputation.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every `parseFrom` overload passes the input to the base class together with
     * `DEFAULT_INSTANCE`, which supplies a fresh copy that is then filled by the
     * `MERGE_FROM_STREAM` branch of `dynamicMethod`.
     */
    public static SetCommand parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SetCommand parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SetCommand parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static SetCommand parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static SetCommand parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SetCommand parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix before the message, so several messages can be read one after
     * another from one stream.
     */
    public static SetCommand parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SetCommand parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static SetCommand parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static SetCommand parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder from the immutable default, so every field begins empty or zero.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies `prototype` into a fresh builder, leaving `prototype` unchanged.
     */
    public static Builder newBuilder(SetCommand prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * 设置操作
     * </pre>
     *
     * Protobuf type {@code com.lanrerix.im.protos.SetCommand}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SetCommand, Builder> implements
            // @@protoc_insertion_point(builder_implements:com.lanrerix.im.protos.SetCommand)
            SetCommandOrBuilder {
        // Construct using com.lanrerix.im.protos.SetCommand.newBuilder()
        private Builder() {
            // Hands the base class the default instance; the base class creates the mutable copy
            // this builder edits.
            super(DEFAULT_INSTANCE);
        }


        @Override
        public SetCase getSetCase() {
            return instance.getSetCase();
        }

        /**
         * Each mutator calls `copyOnWrite` first so that a message already returned by `build()`
         * is never changed by later builder calls.
         */
        public Builder clearSet() {
            copyOnWrite();
            instance.clearSet();
            return this;
        }


        /**
         * <pre>
         * set的唯一标识
         * </pre>
         *
         * <code>string set_id = 1;</code>
         */
        @Override
        public String getSetId() {
            return instance.getSetId();
        }

        /**
         * <pre>
         * set的唯一标识
         * </pre>
         *
         * <code>string set_id = 1;</code>
         */
        @Override
        public ByteString
        getSetIdBytes() {
            return instance.getSetIdBytes();
        }

        /**
         * <pre>
         * set的唯一标识
         * </pre>
         *
         * <code>string set_id = 1;</code>
         */
        public Builder setSetId(
                String value) {
            // Null is passed through and rejected by the instance setter with a
            // `NullPointerException`.
            copyOnWrite();
            instance.setSetId(value);
            return this;
        }

        /**
         * <pre>
         * set的唯一标识
         * </pre>
         *
         * <code>string set_id = 1;</code>
         */
        public Builder clearSetId() {
            copyOnWrite();
            instance.clearSetId();
            return this;
        }

        /**
         * <pre>
         * set的唯一标识
         * </pre>
         *
         * <code>string set_id = 1;</code>
         */
        public Builder setSetIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setSetIdBytes(value);
            return this;
        }


        /**
         * <pre>
         *
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * 此次操作的类型
         * </pre>
         *
         * <code>.wowo.im.SetCommand.Type type = 2;</code>
         */
        @Override
        public int getTypeValue() {
            return instance.getTypeValue();
        }

        /**
         * <pre>
         *
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * 此次操作的类型
         * </pre>
         *
         * <code>.wowo.im.SetCommand.Type type = 2;</code>
         */
        public Builder setTypeValue(int value) {
            // Stores any int unchecked, so values with no `Type` constant can be set and will be
            // encoded.
            copyOnWrite();
            instance.setTypeValue(value);
            return this;
        }

        /**
         * <pre>
         *
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * 此次操作的类型
         * </pre>
         *
         * <code>.wowo.im.SetCommand.Type type = 2;</code>
         */
        @Override
        public Type getType() {
            return instance.getType();
        }

        /**
         * <pre>
         *
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * 此次操作的类型
         * </pre>
         *
         * <code>.wowo.im.SetCommand.Type type = 2;</code>
         */
        public Builder setType(Type value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        /**
         * <pre>
         *
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * !!!!! 客户端的操作要和type一一对应 !!!!!
         * 此次操作的类型
         * </pre>
         *
         * <code>.wowo.im.SetCommand.Type type = 2;</code>
         */
        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }


        /**
         * <pre>
         *
         * set配置 每次只能设置type中描述的一种配置
         * </pre>
         *
         * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
         */
        @Override
        public RmPraiseSet getRmPraiseSet() {
            return instance.getRmPraiseSet();
        }

        /**
         * <pre>
         *
         * set配置 每次只能设置type中描述的一种配置
         * </pre>
         *
         * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
         */
        public Builder setRmPraiseSet(RmPraiseSet value) {
            copyOnWrite();
            instance.setRmPraiseSet(value);
            return this;
        }

        /**
         * <pre>
         *
         * set配置 每次只能设置type中描述的一种配置
         * </pre>
         *
         * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
         */
        public Builder setRmPraiseSet(
                RmPraiseSet.Builder builderForValue) {
            copyOnWrite();
            instance.setRmPraiseSet(builderForValue);
            return this;
        }

        /**
         * <pre>
         *
         * set配置 每次只能设置type中描述的一种配置
         * </pre>
         *
         * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
         */
        public Builder mergeRmPraiseSet(RmPraiseSet value) {
            copyOnWrite();
            instance.mergeRmPraiseSet(value);
            return this;
        }

        /**
         * <pre>
         *
         * set配置 每次只能设置type中描述的一种配置
         * </pre>
         *
         * <code>.wowo.im.RmPraiseSet rmPraiseSet = 3;</code>
         */
        public Builder clearRmPraiseSet() {
            copyOnWrite();
            instance.clearRmPraiseSet();
            return this;
        }


        /**
         * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
         */
        @Override
        public RmCommentSet getRmCommentSet() {
            return instance.getRmCommentSet();
        }

        /**
         * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
         */
        public Builder setRmCommentSet(RmCommentSet value) {
            copyOnWrite();
            instance.setRmCommentSet(value);
            return this;
        }

        /**
         * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
         */
        public Builder setRmCommentSet(
                RmCommentSet.Builder builderForValue) {
            copyOnWrite();
            instance.setRmCommentSet(builderForValue);
            return this;
        }

        /**
         * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
         */
        public Builder mergeRmCommentSet(RmCommentSet value) {
            copyOnWrite();
            instance.mergeRmCommentSet(value);
            return this;
        }

        /**
         * <code>.wowo.im.RmCommentSet rmCommentSet = 4;</code>
         */
        public Builder clearRmCommentSet() {
            copyOnWrite();
            instance.clearRmCommentSet();
            return this;
        }


        /**
         * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
         */
        @Override
        public BubbleReset getBubbleReset() {
            return instance.getBubbleReset();
        }

        /**
         * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
         */
        public Builder setBubbleReset(BubbleReset value) {
            copyOnWrite();
            instance.setBubbleReset(value);
            return this;
        }

        /**
         * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
         */
        public Builder setBubbleReset(
                BubbleReset.Builder builderForValue) {
            copyOnWrite();
            instance.setBubbleReset(builderForValue);
            return this;
        }

        /**
         * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
         */
        public Builder mergeBubbleReset(BubbleReset value) {
            copyOnWrite();
            instance.mergeBubbleReset(value);
            return this;
        }

        /**
         * <code>.wowo.im.BubbleReset bubbleReset = 5;</code>
         */
        public Builder clearBubbleReset() {
            copyOnWrite();
            instance.clearBubbleReset();
            return this;
        }


        /**
         * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
         */
        @Override
        public FriendRecSet getFriendRecSet() {
            return instance.getFriendRecSet();
        }

        /**
         * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
         */
        public Builder setFriendRecSet(FriendRecSet value) {
            copyOnWrite();
            instance.setFriendRecSet(value);
            return this;
        }

        /**
         * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
         */
        public Builder setFriendRecSet(
                FriendRecSet.Builder builderForValue) {
            copyOnWrite();
            instance.setFriendRecSet(builderForValue);
            return this;
        }

        /**
         * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
         */
        public Builder mergeFriendRecSet(FriendRecSet value) {
            copyOnWrite();
            instance.mergeFriendRecSet(value);
            return this;
        }

        /**
         * <code>.wowo.im.FriendRecSet friendRecSet = 6;</code>
         */
        public Builder clearFriendRecSet() {
            copyOnWrite();
            instance.clearFriendRecSet();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:com.lanrerix.im.protos.SetCommand)
    }

    /**
     * Single entry point the lite base class uses for instance creation, merging, parsing and
     * parser lookup; any operation not handled below throws `UnsupportedOperationException`.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Fresh instance that parsing and builders fill in; it is mutable only until
                // `makeImmutable` is called on it.
                return new SetCommand();
            }
            case IS_INITIALIZED: {
                // Any non-null answer reports the message as initialized; no field here is
                // required, so the contents are never checked.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // No field here is a list or map that needs freezing, so there is nothing to do.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                SetCommand other = (SetCommand) arg1;
                // The flags tell the visitor whether each side has a non-default value; when
                // merging, a non-empty id from `other` wins and an empty one keeps this id.
                setId_ = visitor.visitString(
                        !setId_.isEmpty(), setId_,
                        !other.setId_.isEmpty(), other.setId_);
                // Same rule for the type: a non-zero value in `other` overwrites this one, and 0
                // in `other` leaves this value as it is.
                type_ = visitor.visitInt(type_ != 0, type_,
                        other.type_ != 0, other.type_);
                // Chooses the branch by the other message's case; the boolean says whether this
                // message already holds the same case, which decides between merging the two
                // payloads and replacing this one.
                switch (other.getSetCase()) {
                    case RMPRAISESET:
                        set_ = visitor.visitOneofMessage(
                                setCase_ == 3, set_, other.set_);
                        break;
                    case RMCOMMENTSET:
                        set_ = visitor.visitOneofMessage(
                                setCase_ == 4, set_, other.set_);
                        break;
                    case BUBBLERESET:
                        set_ = visitor.visitOneofMessage(
                                setCase_ == 5, set_, other.set_);
                        break;
                    case FRIENDRECSET:
                        set_ = visitor.visitOneofMessage(
                                setCase_ == 6, set_, other.set_);
                        break;
                    case SET_NOT_SET:
                        // Called when `other` carries no payload; the flag reports whether this
                        // message has one.
                        visitor.visitOneofNotSet(setCase_ != 0);
                        break;
                }
                // When merging and `other` has a payload, this message takes its case number as
                // well; without this step `set_` could hold a type that differs from what
                // `setCase_` names.
                if (visitor == GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE && other.setCase_ != 0) {
                    setCase_ = other.setCase_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tag by tag until the end of input; each tag is the field number shifted
                // left three bits plus the wire type.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {

                            // Tag 0 means the input is used up.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Fields this code does not know are read past and dropped; a
                                // false return ends the loop at an end-group marker.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // 10 = field 1 with wire type 2 (1 << 3 | 2); the bytes are checked as
                            // UTF-8 while being read.
                            case 10: {
                                String s = input.readStringRequireUtf8();

                                setId_ = s;
                                break;
                            }
                            // 16 = field 2 as a varint (2 << 3 | 0).
                            case 16: {
                                int rawValue = input.readEnum();

                                // The raw number is kept even when no `Type` constant matches it,
                                // so `getTypeValue` can still return it.
                                type_ = rawValue;
                                break;
                            }
                            // 26 = field 3 with wire type 2 (3 << 3 | 2); 34, 42 and 50 follow the
                            // same formula for fields 4, 5 and 6.
                            case 26: {
                                RmPraiseSet.Builder subBuilder = null;
                                // If field 3 has already appeared in this input, its earlier value
                                // is saved so a repeat merges into it instead of replacing it.
                                if (setCase_ == 3) {
                                    subBuilder = ((RmPraiseSet) set_).toBuilder();
                                }
                                // Whatever payload was stored before, even one of another case, is
                                // overwritten here, so with fields 3 then 4 in the input only
                                // field 4 remains.
                                set_ =
                                        input.readMessage(RmPraiseSet.parser(), extensionRegistry);
                                // Example: a first field-3 entry sets some fields and a second
                                // sets others; the result holds both, with the later entry winning
                                // where they overlap.
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((RmPraiseSet) set_);
                                    set_ = subBuilder.buildPartial();
                                }
                                setCase_ = 3;
                                break;
                            }
                            // Same merge-or-replace handling for field 4.
                            case 34: {
                                RmCommentSet.Builder subBuilder = null;
                                if (setCase_ == 4) {
                                    subBuilder = ((RmCommentSet) set_).toBuilder();
                                }
                                set_ =
                                        input.readMessage(RmCommentSet.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((RmCommentSet) set_);
                                    set_ = subBuilder.buildPartial();
                                }
                                setCase_ = 4;
                                break;
                            }
                            // Same merge-or-replace handling for field 5.
                            case 42: {
                                BubbleReset.Builder subBuilder = null;
                                if (setCase_ == 5) {
                                    subBuilder = ((BubbleReset) set_).toBuilder();
                                }
                                set_ =
                                        input.readMessage(BubbleReset.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((BubbleReset) set_);
                                    set_ = subBuilder.buildPartial();
                                }
                                setCase_ = 5;
                                break;
                            }
                            // Same merge-or-replace handling for field 6.
                            case 50: {
                                FriendRecSet.Builder subBuilder = null;
                                if (setCase_ == 6) {
                                    subBuilder = ((FriendRecSet) set_).toBuilder();
                                }
                                set_ =
                                        input.readMessage(FriendRecSet.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((FriendRecSet) set_);
                                    set_ = subBuilder.buildPartial();
                                }
                                setCase_ = 6;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped so the exception can leave this method; it carries this partly
                        // filled message for callers that want what was read before the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are turned into a protocol exception first, so callers
                        // see one exception type either way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Stream merging above has no return of its own and falls through to this case once
            // its loop ends, so its result is `DEFAULT_INSTANCE`.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked creation: the volatile field makes the parser visible to other
                // threads, and the lock makes sure only one is built.
                if (PARSER == null) {
                    synchronized (SetCommand.class) {
                        if (PARSER == null) {
                            // The parser creates its copies from the default instance, which
                            // routes decoding back into `dynamicMethod`.
                            PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:com.lanrerix.im.protos.SetCommand)
    private static final SetCommand DEFAULT_INSTANCE;

    static {
        // Created once when the class loads, before any builder or parser can ask for it.
        DEFAULT_INSTANCE = new SetCommand();
        // Frozen because getters, `clearSetId` and all builders share this one object.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static SetCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by the `GET_PARSER` case, not in the static block.
     */
    private static volatile Parser<SetCommand> PARSER;

    /**
     * Asks the default instance, which reaches the lazy creation in `GET_PARSER`.
     */
    public static Parser<SetCommand> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * <pre>
     *
     * 设置操作的类型
     * </pre>
     *
     * Protobuf enum {@code com.lanrerix.im.protos.SetCommand.Type}
     */
    public enum Type
            implements Internal.EnumLite {
        /**
         * <code>RM_PRAISE = 0;</code>
         */
        RM_PRAISE(0),
        /**
         * <code>RM_COMMENT = 1;</code>
         */
        RM_COMMENT(1),
        /**
         * <code>BUBBLE_RESET = 2;</code>
         */
        BUBBLE_RESET(2),
        /**
         * <code>FRIEND_REC = 3;</code>
         */
        FRIEND_REC(3),
        /**
         * Returned by `getType` for numbers with no constant here; no case of `forNumber` maps to
         * it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>RM_PRAISE = 0;</code>
         */
        public static final int RM_PRAISE_VALUE = 0;
        /**
         * <code>RM_COMMENT = 1;</code>
         */
        public static final int RM_COMMENT_VALUE = 1;
        /**
         * <code>BUBBLE_RESET = 2;</code>
         */
        public static final int BUBBLE_RESET_VALUE = 2;
        /**
         * <code>FRIEND_REC = 3;</code>
         */
        public static final int FRIEND_REC_VALUE = 3;


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for unknown numbers, including -1, so callers must handle null; `getType`
         * turns that into `UNRECOGNIZED`.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0:
                    return RM_PRAISE;
                case 1:
                    return RM_COMMENT;
                case 2:
                    return BUBBLE_RESET;
                case 3:
                    return FRIEND_REC;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Type>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Lookup object the protobuf runtime can use to resolve enum numbers; it delegates to
         * `forNumber`, so unknown numbers give null.
         */
        private static final Internal.EnumLiteMap<
                Type> internalValueMap =
                new Internal.EnumLiteMap<Type>() {
                    public Type findValueByNumber(int number) {
                        return Type.forNumber(number);
                    }
                };

        private final int value;

        private Type(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:com.lanrerix.im.protos.SetCommand.Type)
    }
}
