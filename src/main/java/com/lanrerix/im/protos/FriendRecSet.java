/*
 * Protocol-buffer lite message with two parts: an enum field, type (field 1), and a one-of slot,
 * rec, that can hold a nested Album message (field 2) carrying one int32 counter. The setters are
 * private, so changes go through Builder, which edits its own copy of the shared default instance
 * and then calls those setters. The protobuf runtime calls dynamicMethod to create instances and
 * builders, merge one message into another, parse fields from a CodedInputStream and hand out the
 * lazily made parser, and every static parseFrom overload reaches it that way. writeTo and
 * getSerializedSize emit only fields that differ from their zero default.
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
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class FriendRecSet extends
        GeneratedMessageLite<FriendRecSet, FriendRecSet.Builder> implements
        FriendRecSetOrBuilder {
    private FriendRecSet() {
    }

    /**
     * Values for field 1. Only ALBUM (0) has a constant, and UNRECOGNIZED stands for any other
     * number held in type_, which getType reports instead of null.
     */
    public enum Type implements Internal.EnumLite {
        ALBUM(0), UNRECOGNIZED(-1),;

        public static final int ALBUM_VALUE = 0;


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
         * Maps a wire number to a constant and returns null for anything but 0, so forNumber(3)
         * and forNumber(-1) are both null, and UNRECOGNIZED's own number does not map back to it.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0:
                    return ALBUM;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Type>   internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Lookup handed to the protobuf runtime through internalGetValueMap; it defers to
         * forNumber, so unknown numbers give null.
         */
        private static final Internal.EnumLiteMap<Type>   internalValueMap = 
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
     * Reports which member of the one-of rec is held; its numbers match the field numbers, 2 for
     * album and 0 when none is set, so getRecCase can map recCase_ directly.
     */
    public enum RecCase
            implements Internal.EnumLite {
        ALBUM(2),
        REC_NOT_SET(0);
        private final int value;

        private RecCase(int value) {
            this.value = value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static RecCase valueOf(int value) {
            return forNumber(value);
        }

        public static RecCase forNumber(int value) {
            switch (value) {
                case   2: return ALBUM;
                case 0: return REC_NOT_SET;
                default: return null;
            }
        }
        public int getNumber() {
            return this.value;
        }
    };

    public RecCase
    getRecCase() {
        // This class only ever stores 0 or 2 in recCase_, so the lookup finds a constant for every
        // state shown here.
        return RecCase.forNumber(
                recCase_);
    }

    private void clearRec() {
        // Drops whatever the one-of holds whatever the current case, unlike clearAlbum, which acts
        // only when album is the case.
        recCase_ = 0;
        rec_ = null;
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Raw enum number for field 1, kept as an int so numbers with no Type constant survive parsing
     * and re-serialization.
     */
    private int type_;
    /**
     * <code>FriendRecSet.Type type = 1;</code>
     */
    public int getTypeValue() {
        return this.type_;
    }
    /**
     * <code>FriendRecSet.Type type = 1;</code>
     */
    public Type getType() {
        // An unknown number such as 5 gives null from forNumber and is reported as UNRECOGNIZED,
        // while getTypeValue still returns 5.
        Type result = Type.forNumber(this.type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }
    /**
     * <code>FriendRecSet.Type type = 1;</code>
     */
    private void setTypeValue(int value) {
        // Accepts any int, including numbers with no Type constant; getType reports those as
        // UNRECOGNIZED.
        this.type_ = value;
    }
    /**
     * <code>FriendRecSet.Type type = 1;</code>
     */
    private void setType(Type value) {
        if (value == null) {
            throw new NullPointerException();
        }

        this.type_ = value.getNumber();
    }
    /**
     * <code>FriendRecSet.Type type = 1;</code>
     */
    private void clearType() {

        this.type_ = 0;
    }

    public static final int ALBUM_FIELD_NUMBER = 2;
    /**
     * <code>FriendRecSet.Album album = 2;</code>
     */
    public Album getAlbum() {
        // Never returns null: when the one-of holds nothing, the shared empty Album comes back, so
        // callers must check getRecCase to tell an unset album from one that is set but empty.
        return recCase_ == 2 ?
                (Album) rec_ : Album.getDefaultInstance();
    }
    /**
     * <code>FriendRecSet.Album album = 2;</code>
     */
    private void setAlbum(Album value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Setting album replaces whatever the one-of held before.
        rec_ = value;

        recCase_ = 2;
    }
    /**
     * <code>FriendRecSet.Album album = 2;</code>
     */
    private void setAlbum(
            Album.Builder builderForValue) {
        rec_ = builderForValue.build();

        recCase_ = 2;
    }
    /**
     * <code>FriendRecSet.Album album = 2;</code>
     */
    private void mergeAlbum(Album value) {
        // Merges field by field only when an Album is already held and it is not the shared
        // default instance; otherwise value simply takes the slot. Example: a held increNum of 3
        // merged with a value whose increNum is 0 stays 3, while a value of 7 gives 7, because a
        // zero int32 counts as unset in the merge.
        if (recCase_ == 2 &&
                rec_ != Album.getDefaultInstance()) {
            // newBuilder copies the held Album into a fresh instance before merging, so the held
            // object itself is not altered.
            rec_ = Album.newBuilder((Album) rec_)
                    .mergeFrom(value).buildPartial();
        } else {
            rec_ = value;
        }
        recCase_ = 2;
    }
    /**
     * <code>FriendRecSet.Album album = 2;</code>
     */
    private void clearAlbum() {
        if (recCase_ == 2) {
            recCase_ = 0;
            rec_ = null;
        }
    }

    /**
     * Nested message with one int32 field, increNum (field 1). It follows the same pattern as the
     * outer class: private setters, reached through its own Builder.
     */
    public static final class Album extends
            GeneratedMessageLite<Album, Album.Builder> implements
            AlbumOrBuilder {
        private Album() {
        }
        public static final int INCRENUM_FIELD_NUMBER = 1;
        private int increNum_;
        /**
         * <code>int32 increNum = 1;</code>
         */
        public int getIncreNum() {
            return this.increNum_;
        }
        /**
         * <code>int32 increNum = 1;</code>
         */
        private void setIncreNum(int value) {

            this.increNum_ = value;
        }
        /**
         * <code>int32 increNum = 1;</code>
         */
        private void clearIncreNum() {

            this.increNum_ = 0;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // A zero value is not written at all, so an Album whose increNum is 0 serializes to no
            // bytes.
            if (increNum_ != 0) {
                output.writeInt32(1, increNum_);
            }
        }

        public int getSerializedSize() {
            // memoizedSerializedSize is -1 until the first call computes the size, and later calls
            // return the cached number.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (increNum_ != 0) {
                // One tag byte plus a varint: increNum 5 takes 1 + 1 = 2 bytes, while a negative
                // value is sign-extended to a 10-byte varint, giving 11.
                size += CodedOutputStream
                        .computeInt32Size(1, increNum_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static Album parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Each parseFrom and parseDelimitedFrom overload passes DEFAULT_INSTANCE to
            // GeneratedMessageLite, which fills a fresh instance through dynamicMethod's
            // MERGE_FROM_STREAM case.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Album parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Album parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static Album parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static Album parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Album parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Album parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a length varint first and then exactly that many bytes, so several messages
            // can follow one another on one stream.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static Album parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static Album parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static Album parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from the shared default instance; the builder copies it before its first
            // change, so the default stays empty.
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(Album prototype) {
            // The prototype's nonzero fields are merged onto an empty copy, giving a builder equal
            // to the prototype.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Protobuf type {@code FriendRecSet.Album}
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Album, Builder> implements
                AlbumOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 increNum = 1;</code>
             */
            public int getIncreNum() {
                return instance.getIncreNum();
            }
            /**
             * <code>int32 increNum = 1;</code>
             */
            public Builder setIncreNum(int value) {
                // copyOnWrite must come before the private setter so the change lands on the
                // builder's own copy and not on an instance that build() has already handed out.
                copyOnWrite();
                instance.setIncreNum(value);
                return this;
            }
            /**
             * <code>int32 increNum = 1;</code>
             */
            public Builder clearIncreNum() {
                copyOnWrite();
                instance.clearIncreNum();
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            // arg0 and arg1 carry the visitor and the other message for VISIT, or the input stream
            // and extension registry for MERGE_FROM_STREAM; any step not listed ends in
            // UnsupportedOperationException.
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Album();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Album other = (Album) arg1;
                    // The has-flags treat zero as unset, so in a merge increNum takes the other
                    // message's value only when that value is nonzero.
                    increNum_ = visitor.visitInt(increNum_ != 0, increNum_,
                            other.increNum_ != 0, other.increNum_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {

                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until the end of input (tag 0) or a tag that skipField declines
                    // to skip.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 with varint wire type, (1 << 3) | 0. A repeated
                                // field 1 overwrites the earlier value, so the last one wins, and
                                // unknown tags are skipped without being kept.
                                case 8: {

                                    increNum_ = input.readInt32();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors are
                            // wrapped in RuntimeException with the partly filled message attached;
                            // a plain IOException is first turned into an
                            // InvalidProtocolBufferException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // falls through to return the default instance
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy creation with a second check under the lock: PARSER is volatile, so a
                    // thread that sees it non-null also sees a fully built parser, and the lock
                    // stops two threads from each creating one.
                    if (PARSER == null) {
                        synchronized (Album.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Album>(
                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            throw new UnsupportedOperationException();
        }


        private static final Album DEFAULT_INSTANCE;
        static {
            // Created once when the class loads and frozen by makeImmutable; it backs getAlbum's
            // unset result, newBuilder and every parse overload.
            DEFAULT_INSTANCE = new Album();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Album getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Album> PARSER;

        public static Parser<Album> parser() {
            // getParserForType gets the parser by asking dynamicMethod for GET_PARSER.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
    public interface AlbumOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>int32 increNum = 1;</code>
         */
        int getIncreNum();
    }

    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Type.ALBUM's number is 0, so this skips the default type; any other raw number, unknown
        // ones included, is written.
        if (this.type_ != Type.ALBUM.getNumber()) {
            output.writeEnum(1, this.type_);
        }
        // The album is written whenever it is the one-of case, even when empty, where it costs two
        // bytes: tag 18 and length 0.
        if (recCase_ == 2) {
            output.writeMessage(2, (Album) rec_);
        }
    }

    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (this.type_ != Type.ALBUM.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, this.type_);
        }
        if (recCase_ == 2) {
            // computeMessageSize adds a tag and a length prefix: an Album with increNum 5 (2
            // bytes) costs 1 + 1 + 2 = 4, so with type 0 the whole message is 4 bytes.
            size += CodedOutputStream
                    .computeMessageSize(2, (Album) rec_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static FriendRecSet parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Same delegation as Album's overloads; bad input surfaces as
        // InvalidProtocolBufferException, and stream errors as IOException.
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static FriendRecSet parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FriendRecSet parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static FriendRecSet parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FriendRecSet parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static FriendRecSet parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FriendRecSet parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static FriendRecSet parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FriendRecSet parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static FriendRecSet parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(FriendRecSet prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code FriendRecSet}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    FriendRecSet, Builder> implements
            FriendRecSetOrBuilder {
        /**
         * Each mutator calls copyOnWrite and then the matching private method on instance, and
         * returns this for chaining; getters read instance directly.
         */
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public RecCase
        getRecCase() {
            return instance.getRecCase();
        }

        public Builder clearRec() {
            copyOnWrite();
            instance.clearRec();
            return this;
        }

        /**
         * <code>FriendRecSet.Type type = 1;</code>
         */
        public int getTypeValue() {
            return instance.getTypeValue();
        }
        /**
         * <code>FriendRecSet.Type type = 1;</code>
         */
        public Builder setTypeValue(int value) {
            copyOnWrite();
            instance.setTypeValue(value);
            return this;
        }
        /**
         * <code>FriendRecSet.Type type = 1;</code>
         */
        public Type getType() {
            return instance.getType();
        }
        /**
         * <code>FriendRecSet.Type type = 1;</code>
         */
        public Builder setType(Type value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }
        /**
         * <code>FriendRecSet.Type type = 1;</code>
         */
        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }

        /**
         * <code>FriendRecSet.Album album = 2;</code>
         */
        public Album getAlbum() {
            return instance.getAlbum();
        }
        /**
         * <code>FriendRecSet.Album album = 2;</code>
         */
        public Builder setAlbum(Album value) {
            copyOnWrite();
            instance.setAlbum(value);
            return this;
        }
        /**
         * <code>FriendRecSet.Album album = 2;</code>
         */
        public Builder setAlbum(
                Album.Builder builderForValue) {
            copyOnWrite();
            instance.setAlbum(builderForValue);
            return this;
        }
        /**
         * <code>FriendRecSet.Album album = 2;</code>
         */
        public Builder mergeAlbum(Album value) {
            copyOnWrite();
            // Merges into an album already held, or just sets it when the one-of holds none.
            instance.mergeAlbum(value);
            return this;
        }
        /**
         * <code>FriendRecSet.Album album = 2;</code>
         */
        public Builder clearAlbum() {
            copyOnWrite();
            instance.clearAlbum();
            return this;
        }
    }
    @SuppressWarnings("unchecked")
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // Same dispatch as Album's, plus handling for the one-of, where merging and parsing must
        // keep rec_ and recCase_ in step.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FriendRecSet();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                FriendRecSet other = (FriendRecSet) arg1;
                // A zero type counts as unset, so a merge keeps this message's type unless the
                // other message's type is nonzero.
                type_ = visitor.visitInt(type_ != 0, type_,
                        other.type_ != 0, other.type_);
                // Follows the other message's case. If the other holds an album, the visitor
                // combines it with this message's album only when this one also holds one
                // (recCase_ == 2). If the other holds nothing, the visitor is told whether this
                // one does.
                switch (other.getRecCase()) {
                    case ALBUM:
                        rec_ = visitor.visitOneofMessage(
                                this.recCase_ == 2,
                                this.rec_, other.rec_);
                        break;
                    case REC_NOT_SET:
                        visitor.visitOneofNotSet(this.recCase_ != 0);
                        break;
                }
                // Only a merge copies the case number, and only when the other message has one, so
                // merging an unset message leaves this message's album in place; for any other
                // visitor recCase_ is unchanged.
                if (visitor == MergeFromVisitor
                        .INSTANCE) {
                    if (other.recCase_ != 0) {
                        this.recCase_ = other.recCase_;
                    }
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input =
                        (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry =
                        (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 8 is field 1, varint. The number is stored as read, with no
                            // check against Type, so unknown values are kept.
                            case 8: {
                                int rawValue = input.readEnum();

                                type_ = rawValue;
                                break;
                            }
                            // Tag 18 is field 2, length-delimited, (2 << 3) | 2. If an album was
                            // already read, the new one is merged into it: increNum 4 followed by
                            // 0 leaves 4, and 4 followed by 9 leaves 9.
                            case 18: {
                                Album.Builder subBuilder = null;
                                if (recCase_ == 2) {
                                    subBuilder = ((Album) rec_).toBuilder();
                                }
                                rec_ = input.readMessage(Album.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((Album) rec_);
                                    rec_ = subBuilder.buildPartial();
                                }
                                recCase_ = 2;
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped as in Album's MERGE_FROM_STREAM, with this partly parsed message
                        // attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // falls through to return the default instance
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (FriendRecSet.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<FriendRecSet>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new UnsupportedOperationException();
    }


    private static final FriendRecSet DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new FriendRecSet();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static FriendRecSet getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * One-of storage: rec_ is the held Album when recCase_ is 2; when recCase_ is 0, getAlbum,
     * writeTo and getSerializedSize ignore rec_.
     */
    private Object rec_;
    private int recCase_ = 0;

    private static volatile Parser<FriendRecSet> PARSER;

    public static Parser<FriendRecSet> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
