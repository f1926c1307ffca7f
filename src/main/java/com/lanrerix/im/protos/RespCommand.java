/*
 * Defines an immutable protobuf-lite message with five fields: two enum-coded ints, two UTF-8
 * strings and one int32. It writes them to the wire proto3-style, leaving out any field that holds
 * its default. The message reads them back through the MERGE_FROM_STREAM branch of dynamicMethod,
 * which every parseFrom overload reaches through the library's static helpers. Outside code can
 * change fields only through Builder, whose setters forward to the private mutators after
 * copyOnWrite. The static DEFAULT_INSTANCE is shared by all of them: it is the prototype for
 * parsing and builders, the source of cleared string values, and the seed of the lazily created
 * parser.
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

public final class RespCommand extends
        GeneratedMessageLite<RespCommand, RespCommand.Builder> implements
        RespCommandOrBuilder {
    /**
     * Strings start empty rather than null, so isEmpty checks in writeTo, getSerializedSize and
     * VISIT never see null; numeric fields start at zero by Java default.
     */
    private RespCommand() {
        errorMsg_ = "";
        host_ = "";
    }
    /**
     * Wire numbers for the type field; the numbers, not the constant order, are what is stored and
     * sent.
     */
    public enum Type implements Internal.EnumLite {
        SAUTH(0),
        MSG(1),
        GENERAL(2),
        /**
         * Stands in for any number forNumber does not know, so getType never returns null; its own
         * number -1 is not one of the known constants.
         */
        UNRECOGNIZED(-1),
        ;

        public static final int SAUTH_VALUE = 0;
        public static final int MSG_VALUE = 1;
        public static final int GENERAL_VALUE = 2;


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
         * Returns null for unknown numbers; callers here turn that null into UNRECOGNIZED, e.g. a
         * stored 7 gives getType() == UNRECOGNIZED while getTypeValue() still returns 7.
         */
        public static Type forNumber(int value) {
            switch (value) {
                case 0: return SAUTH;
                case 1: return MSG;
                case 2: return GENERAL;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<Type>
        internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Lets the protobuf runtime map wire numbers to constants without reflection, again
         * through forNumber.
         */
        private static final Internal.EnumLiteMap<
                Type> internalValueMap =
                new Internal.EnumLiteMap<Type>() {
                    @Override
                    public Type findValueByNumber(int number) {
                        return Type.forNumber(number);
                    }
                };

        private final int value;

        Type(int value) {
            this.value = value;
        }
    }

    /**
     * Wire numbers for the status field, following the same rules as Type: unknown numbers surface
     * as UNRECOGNIZED.
     */
    public enum Status implements Internal.EnumLite {
        SUCCESS(0),
        ERROR(1),
        UNRECOGNIZED(-1),
        ;

        public static final int SUCCESS_VALUE = 0;
        public static final int ERROR_VALUE = 1;


        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Status valueOf(int value) {
            return forNumber(value);
        }

        public static Status forNumber(int value) {
            switch (value) {
                case 0: return SUCCESS;
                case 1: return ERROR;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<Status>
        internalGetValueMap() {
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                Status> internalValueMap =
                new Internal.EnumLiteMap<Status>() {
                    @Override
                    public Status findValueByNumber(int number) {
                        return Status.forNumber(number);
                    }
                };

        private final int value;

        Status(int value) {
            this.value = value;
        }
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Holds the raw wire number, not the enum constant, so unknown values read from the stream
     * survive a parse-and-write round trip unchanged.
     */
    private int type_;
    /**
     * @return The enum numeric value on the wire for type.
     */
    @Override
    public int getTypeValue() {
        return type_;
    }
    /**
     * @return The type.
     */
    @Override
    public Type getType() {
        // Maps the raw number back to a constant on every call; nothing is cached.
        Type result = Type.forNumber(type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }
    /**
     * @param value The enum numeric value on the wire for type to set.
     */
    private void setTypeValue(int value) {
        type_ = value;
    }
    /**
     * @param value The type to set.
     */
    private void setType(Type value) {
        // Rejects null explicitly, because the value is read through getNumber on the next
        // statement.
        if (value == null) {
            throw new NullPointerException();
        }

        type_ = value.getNumber();
    }
    /**
     * Zero is the proto3 default (SAUTH); after clearing, writeTo leaves the field out entirely.
     */
    private void clearType() {

        type_ = 0;
    }

    /**
     * Status follows the same raw-int storage and defaulting as type; zero means SUCCESS and is
     * not written.
     */
    public static final int STATUS_FIELD_NUMBER = 2;
    private int status_;
    /**
     * @return The enum numeric value on the wire for status.
     */
    @Override
    public int getStatusValue() {
        return status_;
    }
    /**
     * @return The status.
     */
    @Override
    public Status getStatus() {
        Status result = Status.forNumber(status_);
        return result == null ? Status.UNRECOGNIZED : result;
    }
    /**
     * @param value The enum numeric value on the wire for status to set.
     */
    private void setStatusValue(int value) {
        status_ = value;
    }
    /**
     * @param value The status to set.
     */
    private void setStatus(Status value) {
        if (value == null) {
            throw new NullPointerException();
        }

        status_ = value.getNumber();
    }
    private void clearStatus() {

        status_ = 0;
    }

    /**
     * Field 3 on the wire, encoded length-delimited, so its tag byte is 3<<3|2 = 26, the case
     * matched in MERGE_FROM_STREAM.
     */
    public static final int ERRORMSG_FIELD_NUMBER = 3;
    private String errorMsg_;
    /**
     * @return The errorMsg.
     */
    @Override
    public String getErrorMsg() {
        return errorMsg_;
    }
    /**
     * @return The bytes for errorMsg.
     */
    @Override
    public ByteString
    getErrorMsgBytes() {
        // Encodes the string to UTF-8 afresh on each call, so callers get a new ByteString every
        // time.
        return ByteString.copyFromUtf8(errorMsg_);
    }
    /**
     * @param value The errorMsg to set.
     */
    private void setErrorMsg(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        errorMsg_ = value;
    }
    private void clearErrorMsg() {

        // Restores the value from the default instance, which the constructor set to an empty
        // string.
        errorMsg_ = getDefaultInstance().getErrorMsg();
    }
    /**
     * @param value The bytes for errorMsg to set.
     */
    private void setErrorMsgBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Rejects byte strings that are not valid UTF-8 with an IllegalArgumentException before
        // anything is stored, keeping errorMsg_ a well-formed string.
        checkByteStringIsUtf8(value);
        errorMsg_ = value.toStringUtf8();
    }

    /**
     * Field 4, also length-delimited: its tag is 4<<3|2 = 34.
     */
    public static final int HOST_FIELD_NUMBER = 4;
    private String host_;
    /**
     * @return The host.
     */
    @Override
    public String getHost() {
        return host_;
    }
    /**
     * @return The bytes for host.
     */
    @Override
    public ByteString
    getHostBytes() {
        // Like getErrorMsgBytes, it builds a fresh UTF-8 copy on each call.
        return ByteString.copyFromUtf8(host_);
    }
    /**
     * @param value The host to set.
     */
    private void setHost(
            String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        host_ = value;
    }
    private void clearHost() {

        // Clearing host works the same way as clearErrorMsg: it takes the empty string from the
        // default instance.
        host_ = getDefaultInstance().getHost();
    }
    /**
     * @param value The bytes for host to set.
     */
    private void setHostBytes(
            ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        host_ = value.toStringUtf8();
    }

    /**
     * Field 5, a varint: its tag is 5<<3|0 = 40.
     */
    public static final int PORT_FIELD_NUMBER = 5;
    /**
     * Any int is accepted. Because int32 is written as a varint, 80 takes one byte and 300 takes
     * two, while a negative value takes ten.
     */
    private int port_;
    /**
     * @return The port.
     */
    @Override
    public int getPort() {
        return port_;
    }
    /**
     * @param value The port to set.
     */
    private void setPort(int value) {

        port_ = value;
    }
    private void clearPort() {

        port_ = 0;
    }

    /**
     * Field order here is ascending field number, and every field equal to its default is skipped,
     * so an all-default message writes zero bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Comparing against the zero constant rather than a presence flag means an explicitly set
        // SAUTH is indistinguishable from an unset type.
        if (type_ != Type.SAUTH.getNumber()) {
            output.writeEnum(1, type_);
        }
        if (status_ != Status.SUCCESS.getNumber()) {
            output.writeEnum(2, status_);
        }
        // Empty strings are skipped just like zero numbers, so a parsed message can't tell an
        // empty errorMsg from an absent one.
        if (!errorMsg_.isEmpty()) {
            output.writeString(3, getErrorMsg());
        }
        if (!host_.isEmpty()) {
            output.writeString(4, getHost());
        }
        if (port_ != 0) {
            output.writeInt32(5, port_);
        }
    }

    /**
     * Mirrors writeTo field by field, and the two must stay in step, or the length counted here
     * won't match the bytes writeTo writes.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 marks "not yet computed". The value is cached after the first call, which holds only
        // because instances are not changed once built.
        if (size != -1) return size;

        // Example: type=MSG(1), host="ab", port=80 gives 2 (tag + value) + 4 (tag + length + 2
        // bytes) + 2 (tag + value) = 8 bytes.
        size = 0;
        if (type_ != Type.SAUTH.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, type_);
        }
        if (status_ != Status.SUCCESS.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(2, status_);
        }
        if (!errorMsg_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getErrorMsg());
        }
        if (!host_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, getHost());
        }
        if (port_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(5, port_);
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * All parseFrom overloads pass DEFAULT_INSTANCE as the prototype to the inherited static
     * helpers, which end in MERGE_FROM_STREAM; input with no bytes yields an all-default message.
     */
    public static RespCommand parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RespCommand parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RespCommand parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static RespCommand parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RespCommand parseFrom(InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RespCommand parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so several messages can
     * be read one after another from one stream.
     */
    public static RespCommand parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RespCommand parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RespCommand parseFrom(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static RespCommand parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the default instance, so a fresh builder has every field at its default.
     */
    public static RespCommand.Builder newBuilder() {
        return (RespCommand.Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges the prototype into a default copy, so only the prototype's non-default fields are
     * carried over.
     */
    public static RespCommand.Builder newBuilder(RespCommand prototype) {
        return (RespCommand.Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a private instance and changes it only through the outer class's private setters;
     * every getter reads that instance directly.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    RespCommand, RespCommand.Builder> implements
            com.lanrerix.im.protos.RespCommandOrBuilder {
        // Construct using com.lanrerix.im.protos.RespCommand.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * @return The enum numeric value on the wire for type.
         */
        @Override
        public int getTypeValue() {
            return instance.getTypeValue();
        }
        /**
         * @param value The enum numeric value on the wire for type to set.
         * @return This builder for chaining.
         */
        public Builder setTypeValue(int value) {
            // copyOnWrite gives the builder its own instance before the change, so messages
            // already returned by build() are not altered by later setter calls.
            copyOnWrite();
            instance.setTypeValue(value);
            return this;
        }
        /**
         * @return The type.
         */
        @Override
        public Type getType() {
            return instance.getType();
        }
        /**
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(Type value) {
            // A null Type throws NullPointerException from the outer setter after copyOnWrite has
            // already run.
            copyOnWrite();
            instance.setType(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }

        /**
         * @return The enum numeric value on the wire for status.
         */
        @Override
        public int getStatusValue() {
            return instance.getStatusValue();
        }
        /**
         * @param value The enum numeric value on the wire for status to set.
         * @return This builder for chaining.
         */
        public Builder setStatusValue(int value) {
            // Any int is accepted as the raw status, including numbers with no constant; getStatus
            // then reports UNRECOGNIZED.
            copyOnWrite();
            instance.setStatusValue(value);
            return this;
        }
        /**
         * @return The status.
         */
        @Override
        public Status getStatus() {
            return instance.getStatus();
        }
        /**
         * @param value The status to set.
         * @return This builder for chaining.
         */
        public Builder setStatus(Status value) {
            copyOnWrite();
            instance.setStatus(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearStatus() {
            copyOnWrite();
            instance.clearStatus();
            return this;
        }

        /**
         * @return The errorMsg.
         */
        @Override
        public String getErrorMsg() {
            return instance.getErrorMsg();
        }
        /**
         * @return The bytes for errorMsg.
         */
        @Override
        public ByteString
        getErrorMsgBytes() {
            return instance.getErrorMsgBytes();
        }
        /**
         * @param value The errorMsg to set.
         * @return This builder for chaining.
         */
        public Builder setErrorMsg(
                String value) {
            // A null string throws NullPointerException from the outer setter; the empty string is
            // accepted and then is not written.
            copyOnWrite();
            instance.setErrorMsg(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearErrorMsg() {
            copyOnWrite();
            instance.clearErrorMsg();
            return this;
        }
        /**
         * @param value The bytes for errorMsg to set.
         * @return This builder for chaining.
         */
        public Builder setErrorMsgBytes(
                ByteString value) {
            copyOnWrite();
            instance.setErrorMsgBytes(value);
            return this;
        }

        /**
         * @return The host.
         */
        @Override
        public String getHost() {
            return instance.getHost();
        }
        /**
         * @return The bytes for host.
         */
        @Override
        public ByteString
        getHostBytes() {
            return instance.getHostBytes();
        }
        /**
         * @param value The host to set.
         * @return This builder for chaining.
         */
        public Builder setHost(
                String value) {
            copyOnWrite();
            instance.setHost(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearHost() {
            copyOnWrite();
            instance.clearHost();
            return this;
        }
        /**
         * @param value The bytes for host to set.
         * @return This builder for chaining.
         */
        public Builder setHostBytes(
                ByteString value) {
            // Invalid UTF-8 is rejected inside the outer setter, after the instance has already
            // been copied.
            copyOnWrite();
            instance.setHostBytes(value);
            return this;
        }

        /**
         * @return The port.
         */
        @Override
        public int getPort() {
            return instance.getPort();
        }
        /**
         * @param value The port to set.
         * @return This builder for chaining.
         */
        public Builder setPort(int value) {
            // Setting 0 has the same wire effect as clearPort, since zero is never written.
            copyOnWrite();
            instance.setPort(value);
            return this;
        }
        /**
         * @return This builder for chaining.
         */
        public Builder clearPort() {
            copyOnWrite();
            instance.clearPort();
            return this;
        }
    }
    /**
     * The single entry point the protobuf-lite runtime uses for creating, merging, parsing and
     * getting the parser for this message type.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RespCommand();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // The message holds only scalars and strings, so there is nothing to freeze here.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Used for merging and comparing. Each field is passed with a flag telling whether it
            // differs from its default, so a merge visitor can keep this value or take the
            // other's.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                RespCommand other = (RespCommand) arg1;
                // Non-default values in other replace ours; defaults in other leave ours
                // untouched, e.g. merging port 0 into port 80 keeps 80.
                type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                status_ = visitor.visitInt(status_ != 0, status_, other.status_ != 0, other.status_);
                errorMsg_ = visitor.visitString(!errorMsg_.isEmpty(), errorMsg_, !other.errorMsg_.isEmpty(), other.errorMsg_);
                host_ = visitor.visitString(!host_.isEmpty(), host_, !other.host_.isEmpty(), other.host_);
                port_ = visitor.visitInt(port_ != 0, port_, other.port_ != 0, other.port_);
                if (visitor == MergeFromVisitor.INSTANCE) {

                }
                return this;
            }
            // Reads tag after tag until end of input. A field seen more than once keeps its last
            // value, because each case simply overwrites the field.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        // A tag is field number << 3 | wire type; 0 is returned only at end of
                        // input and ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 8 is field 1 as a varint. The enum value is stored raw without
                            // checking it against Type, so unknown numbers are kept.
                            case 8: {
                                int rawValue = input.readEnum();

                                type_ = rawValue;
                                break;
                            }
                            case 16: {
                                int rawValue = input.readEnum();

                                status_ = rawValue;
                                break;
                            }
                            // Tag 26 is field 3, length-delimited; readStringRequireUtf8 fails
                            // with InvalidProtocolBufferException on invalid UTF-8.
                            case 26: {
                                String s = input.readStringRequireUtf8();

                                errorMsg_ = s;
                                break;
                            }
                            case 34: {
                                String s = input.readStringRequireUtf8();

                                host_ = s;
                                break;
                            }
                            // Tag 40 is field 5 as a varint, read as a signed 32-bit int.
                            case 40: {

                                port_ = input.readInt32();
                                break;
                            }
                            // Unknown fields are skipped and dropped, not kept. skipField returns
                            // false on an end-group tag, which also stops the loop.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // dynamicMethod declares no checked exceptions, so the error is wrapped,
                    // carrying the partly parsed message.
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    // Plain I/O errors are turned into InvalidProtocolBufferException first, so
                    // callers always see one exception type inside the wrapper.
                    throw new RuntimeException(
                            new InvalidProtocolBufferException(
                                    e.getMessage()).setUnfinishedMessage(this));
                } finally {
                }
                // Falls through: once parsing is done, the default instance is returned.
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Double-checked locking: PARSER is volatile, so the parser is created at most once,
            // and a thread that sees it set sees it fully built.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (RespCommand.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


    /**
     * The shared prototype behind parsing, builders, clear methods and getDefaultInstance; it is
     * never changed after the static block runs.
     */
    private static final RespCommand DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new RespCommand();
        // Marks the prototype immutable, so builders created from it must copy before writing.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static RespCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Left null until the first GET_PARSER request and then reused for the life of the class.
     */
    private static volatile Parser<RespCommand> PARSER;

    /**
     * Goes through getParserForType, which ends in the GET_PARSER branch of dynamicMethod.
     */
    public static Parser<RespCommand> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
