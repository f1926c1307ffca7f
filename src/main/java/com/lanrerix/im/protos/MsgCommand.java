/*
 * Holds one chat command in the protocol buffers lite format: a type code, sender and recipient
 * strings, two 64-bit numbers, and at most one payload chosen from five message kinds. Every
 * setter on the message is private, so outside code changes values only through the nested
 * Builder, which copies its instance before writing and then calls those private setters on the
 * copy. Bytes come in through the static parse methods, which fill an instance through the
 * stream-merge branch of dynamicMethod, and go out through writeTo, whose skip rules
 * getSerializedSize repeats and caches. The payload is tracked by the pair msgCase_ and msg_,
 * which every setter, clear method and merge path keeps in step.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends the library's lite message base, which supplies memoizedSerializedSize, unknownFields,
 * checkByteStringIsUtf8 and the static parse helpers used below; MsgCommandOrBuilder gives the
 * message and its Builder the same read-only getters.
 */
public final class MsgCommand extends
        GeneratedMessageLite<MsgCommand, MsgCommand.Builder> implements
        // @@protoc_insertion_point(message_implements:MsgCommand)
        MsgCommandOrBuilder {
    /**
     * Strings start as "" rather than null so writeTo, getSerializedSize and VISIT can call
     * isEmpty without a null check; the numeric fields and msgCase_ use Java's zero defaults,
     * which match the wire defaults.
     */
    private MsgCommand() {
        from_ = "";
        to_ = "";
    }

    /**
     * Field number of the payload currently held, or 0 when none; only 0 and 6 through 10 are ever
     * stored here, so getMsgCase never maps it to null. msg_ must hold an object of the type that
     * belongs to this number, because every getter and writeTo casts it on that basis.
     */
    private int msgCase_ = 0;
    /**
     * Null whenever msgCase_ is 0, as left by the constructor and by every clear method.
     */
    private Object msg_;

    /**
     * Maps each payload field number to a constant so callers can switch on the active
     * alternative; MSG_NOT_SET stands for 0, meaning no payload.
     */
    public enum MsgCase implements Internal.EnumLite {
        TEXTMSG(6),
        IMGMSG(7),
        PROXYMSG(8),
        GIFMSG(9),
        EMOMSG(10),
        MSG_NOT_SET(0);
        private final int value;

        private MsgCase(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static MsgCase valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Returns null for any number outside 0 and 6 to 10, for example 5, rather than throwing.
         */
        public static MsgCase forNumber(int value) {
            switch (value) {
                case 6:
                    return TEXTMSG;
                case 7:
                    return IMGMSG;
                case 8:
                    return PROXYMSG;
                case 9:
                    return GIFMSG;
                case 10:
                    return EMOMSG;
                case 0:
                    return MSG_NOT_SET;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    /**
     * Converts the stored number on every call: msgCase_ 9 gives GIFMSG and 0 gives MSG_NOT_SET.
     */
    public MsgCase
    getMsgCase() {
        return MsgCase.forNumber(msgCase_);
    }

    /**
     * Resets both halves of the payload pair together, dropping whichever alternative was set.
     */
    private void clearMsg() {
        msgCase_ = 0;
        msg_ = null;
    }

    /**
     * Protobuf enum {@code Type}
     */
    public enum Type
            implements Internal.EnumLite {
        /**
         * <code>TEXT = 0;</code>
         */
        TEXT(0),
        /**
         * <code>IMG = 1;</code>
         */
        IMG(1),
        /**
         * <code>PROXY = 2;</code>
         */
        PROXY(2),
        /**
         * <code>GIF = 3;</code>
         */
        GIF(3),
        /**
         * <code>EMO = 4;</code>
         */
        EMO(4),
        /**
         * forNumber never returns UNRECOGNIZED; only getType hands it out, when type_ holds a
         * number with no constant, and its getNumber gives -1.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>TEXT = 0;</code>
         */
        public static final int TEXT_VALUE = 0;
        /**
         * <code>IMG = 1;</code>
         */
        public static final int IMG_VALUE = 1;
        /**
         * <code>PROXY = 2;</code>
         */
        public static final int PROXY_VALUE = 2;
        /**
         * <code>GIF = 3;</code>
         */
        public static final int GIF_VALUE = 3;
        /**
         * <code>EMO = 4;</code>
         */
        public static final int EMO_VALUE = 4;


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
         * Accepts only 0 to 4; any other number, including -1, gives null.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0:
                    return TEXT;
                case 1:
                    return IMG;
                case 2:
                    return PROXY;
                case 3:
                    return GIF;
                case 4:
                    return EMO;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Type>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Lookup table handed to the library for resolving numbers to constants; it delegates to
         * forNumber, so unknown numbers come back as null here too.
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
    }

    /**
     * <code>.Type type = 1;</code>
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Raw enum number as read or set, kept even when it matches no Type constant so that it is
     * written back unchanged.
     */
    private int type_;

    @Override
    public int getTypeValue() {
        // Can differ from getType: a stored 7 is returned as 7 here while getType gives
        // UNRECOGNIZED.
        return type_;
    }

    /**
     * <code>.Type type = 1;</code>
     */
    @Override
    public Type getType() {
        // Example: type_ 4 gives EMO, while type_ 9 gives null from forNumber and so UNRECOGNIZED;
        // the result is never null.
        Type result = Type.forNumber(type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }

    /**
     * <code>.Type type = 1;</code>
     */
    private void setTypeValue(int value) {
        // Takes any int without checking, so numbers outside the known constants are stored as
        // they are.
        type_ = value;
    }

    /**
     * <code>.Type type = 1;</code>
     */
    private void setType(Type value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Stores the constant's number, so getType returns the same constant afterwards for all
        // five named values.
        type_ = value.getNumber();
    }

    /**
     * <code>.Type type = 1;</code>
     */
    private void clearType() {

        // 0 is TEXT, the default, which writeTo then leaves off the wire entirely.
        type_ = 0;
    }

    public static final int FROM_FIELD_NUMBER = 2;
    /**
     * Kept non-null by the constructor and by the null checks in both setters.
     */
    private String from_;

    /**
     * <code>string from = 2;</code>
     */
    @Override
    public String getFrom() {
        return from_;
    }

    /**
     * <code>string from = 2;</code>
     */
    @Override
    public ByteString
    getFromBytes() {
        // Encodes the string afresh on every call, so each call builds a new ByteString; callers
        // that read it often can keep the result.
        return ByteString.copyFromUtf8(from_);
    }

    /**
     * <code>string from = 2;</code>
     */
    private void setFrom(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        from_ = value;
    }

    /**
     * <code>string from = 2;</code>
     */
    private void clearFrom() {

        // The default instance's from_ is "" from the constructor, so this stores the empty
        // string, which writeTo omits.
        from_ = getDefaultInstance().getFrom();
    }

    /**
     * <code>string from = 2;</code>
     */
    private void setFromBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Rejects bytes that are not valid UTF-8 before decoding, so malformed input fails here
        // instead of being altered by toStringUtf8.
        checkByteStringIsUtf8(value);

        from_ = value.toStringUtf8();
    }

    public static final int TO_FIELD_NUMBER = 3;
    private String to_;

    /**
     * <code>string to = 3;</code>
     */
    @Override
    public String getTo() {
        return to_;
    }

    /**
     * <code>string to = 3;</code>
     */
    @Override
    public ByteString
    getToBytes() {
        // Like getFromBytes, builds a new UTF-8 ByteString on each call.
        return ByteString.copyFromUtf8(to_);
    }

    /**
     * <code>string to = 3;</code>
     */
    private void setTo(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        to_ = value;
    }

    /**
     * <code>string to = 3;</code>
     */
    private void clearTo() {

        // Resets to "", the default instance's value, which drops the field from serialized
        // output.
        to_ = getDefaultInstance().getTo();
    }

    /**
     * <code>string to = 3;</code>
     */
    private void setToBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Same UTF-8 validation as setFromBytes, applied before the decode.
        checkByteStringIsUtf8(value);

        to_ = value.toStringUtf8();
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 4;
    /**
     * Zero is its default and is not written; the code attaches no further meaning to the value.
     */
    private long timestamp_;

    /**
     * <code>int64 timestamp = 4;</code>
     */
    @Override
    public long getTimestamp() {
        return timestamp_;
    }

    /**
     * <code>int64 timestamp = 4;</code>
     */
    private void setTimestamp(long value) {

        // Any long is accepted; negative values still serialize but take ten bytes as a varint on
        // the wire.
        timestamp_ = value;
    }

    /**
     * <code>int64 timestamp = 4;</code>
     */
    private void clearTimestamp() {

        timestamp_ = 0L;
    }

    public static final int LV_FIELD_NUMBER = 5;
    /**
     * Handled exactly like timestamp_: any long is accepted and 0 is omitted from output.
     */
    private long lv_;

    /**
     * <code>int64 lv = 5;</code>
     */
    @Override
    public long getLv() {
        return lv_;
    }

    /**
     * <code>int64 lv = 5;</code>
     */
    private void setLv(long value) {

        lv_ = value;
    }

    /**
     * <code>int64 lv = 5;</code>
     */
    private void clearLv() {

        lv_ = 0L;
    }

    public static final int TEXTMSG_FIELD_NUMBER = 6;

    /**
     * <code>.TextMsg textMsg = 6;</code>
     */
    @Override
    public TextMsg getTextMsg() {
        // When another alternative or none is active this returns the shared default TextMsg,
        // never null, so an unset payload and an empty one look alike here; getMsgCase tells them
        // apart.
        if (msgCase_ == 6) {
            return (TextMsg) msg_;
        }
        return TextMsg.getDefaultInstance();
    }

    /**
     * <code>.TextMsg textMsg = 6;</code>
     */
    private void setTextMsg(TextMsg value) {
        // Null is refused before anything changes, so a failed call leaves the previous payload in
        // place.
        if (value == null) {
            throw new NullPointerException();
        }
        // Setting one alternative replaces whichever was active, since msg_ and msgCase_ are
        // overwritten together: with an ImgMsg held, this drops it and msgCase_ becomes 6.
        msg_ = value;
        msgCase_ = 6;
    }

    /**
     * <code>.TextMsg textMsg = 6;</code>
     */
    private void setTextMsg(
            TextMsg.Builder builderForValue) {
        // No null check here; a null builder fails at the build call before msg_ changes.
        msg_ = builderForValue.build();
        msgCase_ = 6;
    }

    /**
     * <code>.TextMsg textMsg = 6;</code>
     */
    private void mergeTextMsg(TextMsg value) {
        // When a non-default TextMsg is already active, the new value's fields are merged into a
        // copy of it and the result built with buildPartial; otherwise, including when another
        // alternative was active, the value simply replaces msg_. The identity test against the
        // default instance skips a merge into an empty message.
        if (msgCase_ == 6 &&
                msg_ != TextMsg.getDefaultInstance()) {
            msg_ = TextMsg.newBuilder((TextMsg) msg_)
                    .mergeFrom(value).buildPartial();
        } else {
            msg_ = value;
        }
        msgCase_ = 6;
    }

    /**
     * <code>.TextMsg textMsg = 6;</code>
     */
    private void clearTextMsg() {
        // Does nothing unless the text payload is the active one, so it cannot wipe out a
        // different alternative.
        if (msgCase_ == 6) {
            msgCase_ = 0;
            msg_ = null;
        }
    }

    public static final int IMGMSG_FIELD_NUMBER = 7;

    /**
     * <code>.ImgMsg imgMsg = 7;</code>
     */
    @Override
    public ImgMsg getImgMsg() {
        // The cast relies on msg_ being an ImgMsg whenever msgCase_ is 7; otherwise the default
        // ImgMsg is returned.
        if (msgCase_ == 7) {
            return (ImgMsg) msg_;
        }
        return ImgMsg.getDefaultInstance();
    }

    /**
     * <code>.ImgMsg imgMsg = 7;</code>
     */
    private void setImgMsg(ImgMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces any other active alternative, as with setTextMsg.
        msg_ = value;
        msgCase_ = 7;
    }

    /**
     * <code>.ImgMsg imgMsg = 7;</code>
     */
    private void setImgMsg(
            ImgMsg.Builder builderForValue) {
        msg_ = builderForValue.build();
        msgCase_ = 7;
    }

    /**
     * <code>.ImgMsg imgMsg = 7;</code>
     */
    private void mergeImgMsg(ImgMsg value) {
        // Merges into an existing non-default ImgMsg only when case 7 is active; otherwise the
        // value replaces the payload outright.
        if (msgCase_ == 7 &&
                msg_ != ImgMsg.getDefaultInstance()) {
            msg_ = ImgMsg.newBuilder((ImgMsg) msg_)
                    .mergeFrom(value).buildPartial();
        } else {
            msg_ = value;
        }
        msgCase_ = 7;
    }

    /**
     * <code>.ImgMsg imgMsg = 7;</code>
     */
    private void clearImgMsg() {
        // Leaves the payload untouched unless case 7 is the active one.
        if (msgCase_ == 7) {
            msgCase_ = 0;
            msg_ = null;
        }
    }

    public static final int PROXYMSG_FIELD_NUMBER = 8;

    /**
     * <code>.ProxyMsg proxyMsg = 8;</code>
     */
    @Override
    public ProxyMsg getProxyMsg() {
        // Returns the default ProxyMsg unless case 8 is active.
        if (msgCase_ == 8) {
            return (ProxyMsg) msg_;
        }
        return ProxyMsg.getDefaultInstance();
    }

    /**
     * <code>.ProxyMsg proxyMsg = 8;</code>
     */
    private void setProxyMsg(ProxyMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        msg_ = value;
        msgCase_ = 8;
    }

    /**
     * <code>.ProxyMsg proxyMsg = 8;</code>
     */
    private void setProxyMsg(
            ProxyMsg.Builder builderForValue) {
        msg_ = builderForValue.build();
        msgCase_ = 8;
    }

    /**
     * <code>.ProxyMsg proxyMsg = 8;</code>
     */
    private void mergeProxyMsg(ProxyMsg value) {
        // Same merge-or-replace rule as mergeTextMsg, keyed on case 8.
        if (msgCase_ == 8 &&
                msg_ != ProxyMsg.getDefaultInstance()) {
            msg_ = ProxyMsg.newBuilder((ProxyMsg) msg_)
                    .mergeFrom(value).buildPartial();
        } else {
            msg_ = value;
        }
        msgCase_ = 8;
    }

    /**
     * <code>.ProxyMsg proxyMsg = 8;</code>
     */
    private void clearProxyMsg() {
        if (msgCase_ == 8) {
            msgCase_ = 0;
            msg_ = null;
        }
    }

    public static final int GIFMSG_FIELD_NUMBER = 9;

    /**
     * <code>.GifMsg gifMsg = 9;</code>
     */
    @Override
    public GifMsg getGifMsg() {
        // Returns the default GifMsg unless case 9 is active.
        if (msgCase_ == 9) {
            return (GifMsg) msg_;
        }
        return GifMsg.getDefaultInstance();
    }

    /**
     * <code>.GifMsg gifMsg = 9;</code>
     */
    private void setGifMsg(GifMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        msg_ = value;
        msgCase_ = 9;
    }

    /**
     * <code>.GifMsg gifMsg = 9;</code>
     */
    private void setGifMsg(
            GifMsg.Builder builderForValue) {
        msg_ = builderForValue.build();
        msgCase_ = 9;
    }

    /**
     * <code>.GifMsg gifMsg = 9;</code>
     */
    private void mergeGifMsg(GifMsg value) {
        // Merges only into an existing non-default GifMsg under case 9; anything else is replaced.
        if (msgCase_ == 9 &&
                msg_ != GifMsg.getDefaultInstance()) {
            msg_ = GifMsg.newBuilder((GifMsg) msg_)
                    .mergeFrom(value).buildPartial();
        } else {
            msg_ = value;
        }
        msgCase_ = 9;
    }

    /**
     * <code>.GifMsg gifMsg = 9;</code>
     */
    private void clearGifMsg() {
        if (msgCase_ == 9) {
            msgCase_ = 0;
            msg_ = null;
        }
    }

    public static final int EMOMSG_FIELD_NUMBER = 10;

    /**
     * <code>.EmoMsg emoMsg = 10;</code>
     */
    @Override
    public EmoMsg getEmoMsg() {
        // Returns the default EmoMsg unless case 10 is active.
        if (msgCase_ == 10) {
            return (EmoMsg) msg_;
        }
        return EmoMsg.getDefaultInstance();
    }

    /**
     * <code>.EmoMsg emoMsg = 10;</code>
     */
    private void setEmoMsg(EmoMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        msg_ = value;
        msgCase_ = 10;
    }

    /**
     * <code>.EmoMsg emoMsg = 10;</code>
     */
    private void setEmoMsg(
            EmoMsg.Builder builderForValue) {
        msg_ = builderForValue.build();
        msgCase_ = 10;
    }

    /**
     * <code>.EmoMsg emoMsg = 10;</code>
     */
    private void mergeEmoMsg(EmoMsg value) {
        // Merges only into an existing non-default EmoMsg under case 10; anything else is
        // replaced.
        if (msgCase_ == 10 &&
                msg_ != EmoMsg.getDefaultInstance()) {
            msg_ = EmoMsg.newBuilder((EmoMsg) msg_)
                    .mergeFrom(value).buildPartial();
        } else {
            msg_ = value;
        }
        msgCase_ = 10;
    }

    /**
     * <code>.EmoMsg emoMsg = 10;</code>
     */
    private void clearEmoMsg() {
        if (msgCase_ == 10) {
            msgCase_ = 0;
            msg_ = null;
        }
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields are written in ascending field number and only when they differ from their
        // defaults: type 0 (TEXT), empty strings and zero longs produce no bytes, so an
        // all-default message writes nothing but its unknown fields.
        if (type_ != Type.TEXT.getNumber()) {
            output.writeEnum(1, type_);
        }
        if (!from_.isEmpty()) {
            output.writeString(2, getFrom());
        }
        if (!to_.isEmpty()) {
            output.writeString(3, getTo());
        }
        if (timestamp_ != 0L) {
            output.writeInt64(4, timestamp_);
        }
        if (lv_ != 0L) {
            output.writeInt64(5, lv_);
        }
        // A payload is written whenever its case is active, even if the sub-message is itself
        // empty, so the reader still sees which alternative was chosen; at most one of these five
        // branches runs.
        if (msgCase_ == 6) {
            output.writeMessage(6, (TextMsg) msg_);
        }
        if (msgCase_ == 7) {
            output.writeMessage(7, (ImgMsg) msg_);
        }
        if (msgCase_ == 8) {
            output.writeMessage(8, (ProxyMsg) msg_);
        }
        if (msgCase_ == 9) {
            output.writeMessage(9, (GifMsg) msg_);
        }
        if (msgCase_ == 10) {
            output.writeMessage(10, (EmoMsg) msg_);
        }
        // Unknown fields kept by the parse loop are appended after all known fields.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // -1 marks a size not yet computed; once stored, the value is returned on every later
        // call, so the fields must not change after the first computation.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each term must use the same skip rules as writeTo or the cached size would disagree with
        // the bytes written. Example: type_ 2 adds computeEnumSize(1, 2), which is 1 tag byte plus
        // 1 value byte, 2 in all.
        if (type_ != Type.TEXT.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, type_);
        }
        // Example: from_ "abc" adds 1 tag byte, 1 length byte and 3 data bytes, 5 in all; the
        // length counts UTF-8 bytes, not chars.
        if (!from_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getFrom());
        }
        if (!to_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getTo());
        }
        if (timestamp_ != 0L) {
            // Example: timestamp_ -1 costs 11 bytes, 1 for the tag and 10 for the sign-extended
            // varint.
            size += CodedOutputStream
                    .computeInt64Size(4, timestamp_);
        }
        if (lv_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, lv_);
        }
        // Each message term counts its tag, its length prefix and the sub-message's own serialized
        // size.
        if (msgCase_ == 6) {
            size += CodedOutputStream
                    .computeMessageSize(6, (TextMsg) msg_);
        }
        if (msgCase_ == 7) {
            size += CodedOutputStream
                    .computeMessageSize(7, (ImgMsg) msg_);
        }
        if (msgCase_ == 8) {
            size += CodedOutputStream
                    .computeMessageSize(8, (ProxyMsg) msg_);
        }
        if (msgCase_ == 9) {
            size += CodedOutputStream
                    .computeMessageSize(9, (GifMsg) msg_);
        }
        if (msgCase_ == 10) {
            size += CodedOutputStream
                    .computeMessageSize(10, (EmoMsg) msg_);
        }
        // Retained unknown fields count toward the total just as writeTo emits them.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parse overload passes DEFAULT_INSTANCE to the library as the template for the new
     * message; malformed input raises InvalidProtocolBufferException.
     */
    public static MsgCommand parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MsgCommand parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MsgCommand parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MsgCommand parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    /**
     * Consumes the stream to its end as one message; for several messages on one stream use
     * parseDelimitedFrom.
     */
    public static MsgCommand parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MsgCommand parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can
     * follow one another on the same stream.
     */
    public static MsgCommand parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static MsgCommand parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Parses from an already wrapped coded stream, reading tags until the end of its input.
     */
    public static MsgCommand parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MsgCommand parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        // Starts from the frozen default; the builder's first write makes its own copy.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(MsgCommand prototype) {
        // Fields of prototype that differ from their defaults, and its payload if set, are merged
        // into the fresh builder.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code MsgCommand}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    MsgCommand, Builder> implements
            // @@protoc_insertion_point(builder_implements:MsgCommand)
            MsgCommandOrBuilder {
        // Construct using MsgCommand.newBuilder()
        private Builder() {
            // The builder begins by sharing DEFAULT_INSTANCE; every mutator calls copyOnWrite
            // before touching instance, so the shared default and any message already returned by
            // build() stay unchanged.
            super(DEFAULT_INSTANCE);
        }

        @Override
        public MsgCase
        getMsgCase() {
            // Getters read straight from instance and never call copyOnWrite, so reading has no
            // copying cost.
            return instance.getMsgCase();
        }

        public Builder clearMsg() {
            // copyOnWrite must run before the instance call; reversing the two would change a
            // shared message.
            copyOnWrite();
            instance.clearMsg();
            return this;
        }


        /**
         * <code>.Type type = 1;</code>
         */
        @Override
        public int getTypeValue() {
            return instance.getTypeValue();
        }

        /**
         * <code>.Type type = 1;</code>
         */
        public Builder setTypeValue(int value) {
            // Any int passes through, so an unknown number set here is later reported by getType
            // as UNRECOGNIZED.
            copyOnWrite();
            instance.setTypeValue(value);
            return this;
        }

        /**
         * <code>.Type type = 1;</code>
         */
        @Override
        public Type getType() {
            return instance.getType();
        }

        /**
         * <code>.Type type = 1;</code>
         */
        public Builder setType(Type value) {
            // A null value throws NullPointerException from the instance setter after copyOnWrite
            // has run, leaving the builder's field values as they were.
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        /**
         * <code>.Type type = 1;</code>
         */
        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }


        /**
         * <code>string from = 2;</code>
         */
        @Override
        public String getFrom() {
            return instance.getFrom();
        }

        /**
         * <code>string from = 2;</code>
         */
        @Override
        public ByteString
        getFromBytes() {
            // Builds a new ByteString from the current string on each call.
            return instance.getFromBytes();
        }

        /**
         * <code>string from = 2;</code>
         */
        public Builder setFrom(
                String value) {
            copyOnWrite();
            // The null check happens inside instance.setFrom, after the copy.
            instance.setFrom(value);
            return this;
        }

        /**
         * <code>string from = 2;</code>
         */
        public Builder clearFrom() {
            copyOnWrite();
            instance.clearFrom();
            return this;
        }

        /**
         * <code>string from = 2;</code>
         */
        public Builder setFromBytes(
                ByteString value) {
            copyOnWrite();
            // Bytes that are not valid UTF-8 are rejected by the instance method, leaving from as
            // it was.
            instance.setFromBytes(value);
            return this;
        }


        /**
         * <code>string to = 3;</code>
         */
        @Override
        public String getTo() {
            return instance.getTo();
        }

        /**
         * <code>string to = 3;</code>
         */
        @Override
        public ByteString
        getToBytes() {
            return instance.getToBytes();
        }

        /**
         * <code>string to = 3;</code>
         */
        public Builder setTo(
                String value) {
            copyOnWrite();
            // The null check happens inside instance.setTo, after the copy.
            instance.setTo(value);
            return this;
        }

        /**
         * <code>string to = 3;</code>
         */
        public Builder clearTo() {
            copyOnWrite();
            instance.clearTo();
            return this;
        }

        /**
         * <code>string to = 3;</code>
         */
        public Builder setToBytes(
                ByteString value) {
            copyOnWrite();
            // Invalid UTF-8 is rejected inside instance.setToBytes, leaving to as it was.
            instance.setToBytes(value);
            return this;
        }


        /**
         * <code>int64 timestamp = 4;</code>
         */
        @Override
        public long getTimestamp() {
            return instance.getTimestamp();
        }

        /**
         * <code>int64 timestamp = 4;</code>
         */
        public Builder setTimestamp(long value) {
            copyOnWrite();
            // Any long is stored; zero makes the field vanish from output.
            instance.setTimestamp(value);
            return this;
        }

        /**
         * <code>int64 timestamp = 4;</code>
         */
        public Builder clearTimestamp() {
            copyOnWrite();
            instance.clearTimestamp();
            return this;
        }


        /**
         * <code>int64 lv = 5;</code>
         */
        @Override
        public long getLv() {
            return instance.getLv();
        }

        /**
         * <code>int64 lv = 5;</code>
         */
        public Builder setLv(long value) {
            copyOnWrite();
            // Any long is stored; zero makes the field vanish from output.
            instance.setLv(value);
            return this;
        }

        /**
         * <code>int64 lv = 5;</code>
         */
        public Builder clearLv() {
            copyOnWrite();
            instance.clearLv();
            return this;
        }


        /**
         * <code>.TextMsg textMsg = 6;</code>
         */
        @Override
        public TextMsg getTextMsg() {
            return instance.getTextMsg();
        }

        /**
         * <code>.TextMsg textMsg = 6;</code>
         */
        public Builder setTextMsg(TextMsg value) {
            copyOnWrite();
            // Drops any other active payload in favour of this TextMsg.
            instance.setTextMsg(value);
            return this;
        }

        /**
         * <code>.TextMsg textMsg = 6;</code>
         */
        public Builder setTextMsg(
                TextMsg.Builder builderForValue) {
            copyOnWrite();
            // Builds the sub-message at call time, so later changes to builderForValue do not
            // reach this builder.
            instance.setTextMsg(builderForValue);
            return this;
        }

        /**
         * <code>.TextMsg textMsg = 6;</code>
         */
        public Builder mergeTextMsg(TextMsg value) {
            copyOnWrite();
            // Combines with an existing text payload or replaces a different one, per the instance
            // rule.
            instance.mergeTextMsg(value);
            return this;
        }

        /**
         * <code>.TextMsg textMsg = 6;</code>
         */
        public Builder clearTextMsg() {
            copyOnWrite();
            // Only clears when the text payload is the active one.
            instance.clearTextMsg();
            return this;
        }


        /**
         * <code>.ImgMsg imgMsg = 7;</code>
         */
        @Override
        public ImgMsg getImgMsg() {
            return instance.getImgMsg();
        }

        /**
         * <code>.ImgMsg imgMsg = 7;</code>
         */
        public Builder setImgMsg(ImgMsg value) {
            copyOnWrite();
            // Drops any other active payload in favour of this ImgMsg.
            instance.setImgMsg(value);
            return this;
        }

        /**
         * <code>.ImgMsg imgMsg = 7;</code>
         */
        public Builder setImgMsg(
                ImgMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setImgMsg(builderForValue);
            return this;
        }

        /**
         * <code>.ImgMsg imgMsg = 7;</code>
         */
        public Builder mergeImgMsg(ImgMsg value) {
            copyOnWrite();
            // Combines with an existing image payload or replaces a different one.
            instance.mergeImgMsg(value);
            return this;
        }

        /**
         * <code>.ImgMsg imgMsg = 7;</code>
         */
        public Builder clearImgMsg() {
            copyOnWrite();
            instance.clearImgMsg();
            return this;
        }


        /**
         * <code>.ProxyMsg proxyMsg = 8;</code>
         */
        @Override
        public ProxyMsg getProxyMsg() {
            return instance.getProxyMsg();
        }

        /**
         * <code>.ProxyMsg proxyMsg = 8;</code>
         */
        public Builder setProxyMsg(ProxyMsg value) {
            copyOnWrite();
            // Drops any other active payload in favour of this ProxyMsg.
            instance.setProxyMsg(value);
            return this;
        }

        /**
         * <code>.ProxyMsg proxyMsg = 8;</code>
         */
        public Builder setProxyMsg(
                ProxyMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setProxyMsg(builderForValue);
            return this;
        }

        /**
         * <code>.ProxyMsg proxyMsg = 8;</code>
         */
        public Builder mergeProxyMsg(ProxyMsg value) {
            copyOnWrite();
            // Combines with an existing proxy payload or replaces a different one.
            instance.mergeProxyMsg(value);
            return this;
        }

        /**
         * <code>.ProxyMsg proxyMsg = 8;</code>
         */
        public Builder clearProxyMsg() {
            copyOnWrite();
            instance.clearProxyMsg();
            return this;
        }


        /**
         * <code>.GifMsg gifMsg = 9;</code>
         */
        @Override
        public GifMsg getGifMsg() {
            return instance.getGifMsg();
        }

        /**
         * <code>.GifMsg gifMsg = 9;</code>
         */
        public Builder setGifMsg(GifMsg value) {
            copyOnWrite();
            // Drops any other active payload in favour of this GifMsg.
            instance.setGifMsg(value);
            return this;
        }

        /**
         * <code>.GifMsg gifMsg = 9;</code>
         */
        public Builder setGifMsg(
                GifMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setGifMsg(builderForValue);
            return this;
        }

        /**
         * <code>.GifMsg gifMsg = 9;</code>
         */
        public Builder mergeGifMsg(GifMsg value) {
            copyOnWrite();
            // Combines with an existing gif payload or replaces a different one.
            instance.mergeGifMsg(value);
            return this;
        }

        /**
         * <code>.GifMsg gifMsg = 9;</code>
         */
        public Builder clearGifMsg() {
            copyOnWrite();
            instance.clearGifMsg();
            return this;
        }


        /**
         * <code>.EmoMsg emoMsg = 10;</code>
         */
        @Override
        public EmoMsg getEmoMsg() {
            return instance.getEmoMsg();
        }

        /**
         * <code>.EmoMsg emoMsg = 10;</code>
         */
        public Builder setEmoMsg(EmoMsg value) {
            copyOnWrite();
            // Drops any other active payload in favour of this EmoMsg.
            instance.setEmoMsg(value);
            return this;
        }

        /**
         * <code>.EmoMsg emoMsg = 10;</code>
         */
        public Builder setEmoMsg(
                EmoMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setEmoMsg(builderForValue);
            return this;
        }

        /**
         * <code>.EmoMsg emoMsg = 10;</code>
         */
        public Builder mergeEmoMsg(EmoMsg value) {
            copyOnWrite();
            // Combines with an existing emo payload or replaces a different one.
            instance.mergeEmoMsg(value);
            return this;
        }

        /**
         * <code>.EmoMsg emoMsg = 10;</code>
         */
        public Builder clearEmoMsg() {
            copyOnWrite();
            instance.clearEmoMsg();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:MsgCommand)
    }

    /**
     * The library calls this single entry point with a MethodToInvoke code to create instances and
     * builders, visit two messages, parse, and fetch the default and parser; arg0 and arg1 mean
     * different things per code, and any other code throws UnsupportedOperationException.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MsgCommand();
            }
            case IS_INITIALIZED: {
                // A non-null answer reports the message as initialized, and no field is checked
                // here, so every instance counts as initialized.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing needs freezing: the class has no list or map fields, only values and
                // sub-messages.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // arg0 is the visitor and arg1 the other message; each scalar passes a flag
                // meaning "differs from default" for both sides, so a merge keeps this side's
                // value where other's is the default, e.g. this.type_ 2 with other.type_ 0 stays
                // 2.
                Visitor visitor = (Visitor) arg0;
                MsgCommand other = (MsgCommand) arg1;
                type_ = visitor.visitInt(type_ != 0, type_,
                        other.type_ != 0, other.type_);
                from_ = visitor.visitString(!from_.isEmpty(), from_,
                        !other.from_.isEmpty(), other.from_);
                to_ = visitor.visitString(!to_.isEmpty(), to_,
                        !other.to_.isEmpty(), other.to_);
                timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
                        other.timestamp_ != 0L, other.timestamp_);
                lv_ = visitor.visitLong(lv_ != 0L, lv_,
                        other.lv_ != 0L, other.lv_);
                // Switches on other's alternative, not this one's; the flag tells the visitor
                // whether this already holds the same alternative, so it can combine the two
                // instead of replacing.
                switch (other.getMsgCase()) {
                    case TEXTMSG: {
                        msg_ = visitor.visitOneofMessage(
                                msgCase_ == 6, msg_, other.msg_);
                        break;
                    }
                    case IMGMSG: {
                        msg_ = visitor.visitOneofMessage(
                                msgCase_ == 7, msg_, other.msg_);
                        break;
                    }
                    case PROXYMSG: {
                        msg_ = visitor.visitOneofMessage(
                                msgCase_ == 8, msg_, other.msg_);
                        break;
                    }
                    case GIFMSG: {
                        msg_ = visitor.visitOneofMessage(
                                msgCase_ == 9, msg_, other.msg_);
                        break;
                    }
                    case EMOMSG: {
                        msg_ = visitor.visitOneofMessage(
                                msgCase_ == 10, msg_, other.msg_);
                        break;
                    }
                    case MSG_NOT_SET: {
                        // When other has no payload the visitor only learns whether this one has
                        // one; msg_ is left as it is.
                        visitor.visitOneofNotSet(msgCase_ != 0);
                        break;
                    }
                }
                // The case number is copied only after msg_ has been updated, because the flags
                // above must still see this message's old case; for any other visitor msgCase_ is
                // left alone.
                if (visitor == MergeFromVisitor
                        .INSTANCE && other.msgCase_ != 0) {
                    msgCase_ = other.msgCase_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                // Reads tags until the end of input (tag 0) or until parseUnknownField reports an
                // end-group; each tag packs field number and wire type as number * 8 + type.
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // 8 = field 1 with wire type 0, a varint.
                            case 8: {
                                // The raw number is stored without checking it against Type, so
                                // unknown values survive a round trip.
                                int rawValue = input.readEnum();

                                type_ = rawValue;
                                break;
                            }
                            // 18 = field 2 * 8 + wire type 2, length-delimited;
                            // readStringRequireUtf8 fails on invalid UTF-8.
                            case 18: {
                                String s = input.readStringRequireUtf8();

                                from_ = s;
                                break;
                            }
                            // 26 = field 3 * 8 + 2, read the same way as from.
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                to_ = s;
                                break;
                            }
                            // 32 = field 4 * 8 + 0; a later occurrence of the same field
                            // overwrites an earlier one.
                            case 32: {

                                timestamp_ = input.readInt64();
                                break;
                            }
                            // 40 = field 5 * 8 + 0, last occurrence wins.
                            case 40: {

                                lv_ = input.readInt64();
                                break;
                            }
                            // 50 = field 6 * 8 + 2. If a TextMsg is already active its builder is
                            // taken first so a repeated occurrence merges into it; otherwise the
                            // read value replaces whatever was held, so field 7 followed by field
                            // 6 leaves only the TextMsg.
                            case 50: {
                                TextMsg.Builder subBuilder = null;
                                if (msgCase_ == 6) {
                                    subBuilder = ((TextMsg) msg_)
                                            .toBuilder();
                                }
                                msg_ =
                                        input.readMessage(TextMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((TextMsg) msg_);
                                    msg_ = subBuilder.buildPartial();
                                }
                                msgCase_ = 6;
                                break;
                            }
                            // 58 = field 7 * 8 + 2, with the same merge-or-replace handling as the
                            // text case.
                            case 58: {
                                ImgMsg.Builder subBuilder = null;
                                if (msgCase_ == 7) {
                                    subBuilder = ((ImgMsg) msg_)
                                            .toBuilder();
                                }
                                msg_ =
                                        input.readMessage(ImgMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((ImgMsg) msg_);
                                    msg_ = subBuilder.buildPartial();
                                }
                                msgCase_ = 7;
                                break;
                            }
                            // 66 = field 8 * 8 + 2, merged only into an already active ProxyMsg.
                            case 66: {
                                ProxyMsg.Builder subBuilder = null;
                                if (msgCase_ == 8) {
                                    subBuilder = ((ProxyMsg) msg_)
                                            .toBuilder();
                                }
                                msg_ =
                                        input.readMessage(ProxyMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((ProxyMsg) msg_);
                                    msg_ = subBuilder.buildPartial();
                                }
                                msgCase_ = 8;
                                break;
                            }
                            // 74 = field 9 * 8 + 2, merged only into an already active GifMsg.
                            case 74: {
                                GifMsg.Builder subBuilder = null;
                                if (msgCase_ == 9) {
                                    subBuilder = ((GifMsg) msg_)
                                            .toBuilder();
                                }
                                msg_ =
                                        input.readMessage(GifMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((GifMsg) msg_);
                                    msg_ = subBuilder.buildPartial();
                                }
                                msgCase_ = 9;
                                break;
                            }
                            // 82 = field 10 * 8 + 2, merged only into an already active EmoMsg.
                            case 82: {
                                EmoMsg.Builder subBuilder = null;
                                if (msgCase_ == 10) {
                                    subBuilder = ((EmoMsg) msg_)
                                            .toBuilder();
                                }
                                msg_ =
                                        input.readMessage(EmoMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((EmoMsg) msg_);
                                    msg_ = subBuilder.buildPartial();
                                }
                                msgCase_ = 10;
                                break;
                            }
                            default: {
                                // Unknown fields (the story, video and shared-story payloads of
                                // the fuller form ChatMessage3) are kept and written back.
                                // parseUnknownField returns false for an end-group tag, which
                                // also stops the loop.
                                if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // The partly filled message is attached and the exception wrapped
                        // unchecked, since dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Other I/O failures are first turned into InvalidProtocolBufferException
                        // so callers see one exception type.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return after its loop, so control falls into this case and
            // that call returns DEFAULT_INSTANCE; the parsed data lives in this, not in the
            // returned value.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Created lazily with double-checked locking: volatile on PARSER publishes the
                // finished parser to other threads, and the second null check inside the lock
                // keeps two threads from each creating one.
                if (PARSER == null) {
                    synchronized (MsgCommand.class) {
                        if (PARSER == null) {
                            // The parser uses DEFAULT_INSTANCE as its template for new instances.
                            PARSER = new DefaultInstanceBasedParser(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }


    // @@protoc_insertion_point(class_scope:MsgCommand)
    private static final MsgCommand DEFAULT_INSTANCE;

    static {
        // Built and frozen once at class load; parsing, newBuilder and the getters for unset
        // payloads all share it, so it must never be changed.
        DEFAULT_INSTANCE = new MsgCommand();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static MsgCommand getDefaultInstance() {
        // Returns the shared instance whose fields all hold their defaults.
        return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request creates it.
     */
    private static volatile Parser<MsgCommand> PARSER;

    public static Parser<MsgCommand> parser() {
        // Goes through getParserForType, which reaches the GET_PARSER branch above.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
