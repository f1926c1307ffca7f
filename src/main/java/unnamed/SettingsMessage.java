/*
 * Protocol buffer lite message with eight scalar fields numbered 1 to 8: an enum-valued type,
 * title, subtitle and url strings, a float ratio, an int64 timestamp, and int32 width and height.
 * No field tracks presence, so a field equal to its default, 0 or "", counts as unset and is left
 * out when writing. Field values are public only through getters; changes go through Builder,
 * which calls the private setters on its working instance. dynamicMethod answers the protobuf
 * runtime's requests for instances, builders, merging, stream parsing and the parser, and one
 * immutable DEFAULT_INSTANCE serves as the template for parsing and building.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class SettingsMessage extends GeneratedMessageLite<SettingsMessage, SettingsMessage.Builder> implements SettingsMessageOrBuilder {
    /**
     * Strings start as "", the value that counts as unset and is skipped by writeTo; the numeric
     * fields start at 0 by Java default, which likewise counts as unset.
     */
    private SettingsMessage() {
        title = "";
        subtitle = "";
        url = "";
    }

    /**
     * Wire numbers for type: N is 0, the default, and S is 1. UNRECOGNIZED carries -1 and is what
     * getType returns for any stored number that forNumber cannot map.
     */
    public enum Type2 implements Internal.EnumLite {
        N(0),
        S(1),
        UNRECOGNIZED(-1);

        /**
         * <code>N = 0;</code>
         */
        public static final int N_VALUE = 0;
        /**
         * <code>S = 1;</code>
         */
        public static final int S_VALUE = 1;

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Type2 fromNumberCompat(int value) {
            return forNumber(value);
        }

        public static Type2 forNumber(int value) {
            // Only 0 and 1 map to constants; every other number, including UNRECOGNIZED's -1,
            // yields null, so callers must check for null, as getType does.
            switch (value) {
                case 0: return N;
                case 1: return S;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<Type2> internalGetValueMap() {
            return internalValueMap;
        }
        /**
         * Lookup the protobuf runtime can fetch through internalGetValueMap; it delegates to
         * forNumber, so numbers other than 0 and 1 come back null.
         */
        private static final Internal.EnumLiteMap<
                Type2> internalValueMap =
                new Internal.EnumLiteMap<Type2>() {
                    @Override
                    public Type2 findValueByNumber(int number) {
                        return Type2.forNumber(number);
                    }
                };

        private final int value;

        private Type2(int value) {
            this.value = value;
        }
    }

    /**
     * optional Type2 type = 1;
     */
    @Override
    public Type2 getType() {
        // Example: a parsed type of 7 gives forNumber(7) == null, so this returns UNRECOGNIZED,
        // while getTypeValue still returns 7 and writeTo writes 7 back unchanged.
        Type2 result = Type2.forNumber(type);
        return result == null ? Type2.UNRECOGNIZED : result;
    }

    @Override
    public int getTypeValue() {
        return type;
    }
    /**
     * optional Type2 type = 1;
     */
    private void setTypeValue(int value) {
        // Stores any int without checking it against Type2, which is how numbers outside the enum
        // can be set from a builder.
        type = value;
    }
    /**
     * optional Type2 type = 1;
     */
    private void setType(Type2 value) {
        // Null is rejected before anything changes, so type keeps its previous number.
        if (value == null) {
            throw new NullPointerException();
        }

        type = value.getNumber();
    }

    /**
     * optional Type2 type = 1;
     */
    private void clearType() {

        // 0 is N's number, the default that writeTo omits.
        type = 0;
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Holds the raw wire number rather than a Type2, so a number unknown to the enum survives
     * parsing and reserialization.
     */
    private int type;

    /**
     * optional string title = 2;
     */
    @Override
    public java.lang.String getTitle() {
        return title;
    }

    /**
     * optional string title = 2;
     */
    @Override
    public com.google.protobuf.ByteString
    getTitleBytes() {
        // Encodes the current title as UTF-8 into a fresh ByteString on every call; nothing is
        // cached.
        return com.google.protobuf.ByteString.copyFromUtf8(getTitle());
    }

    /**
     * optional string title = 2;
     */
    private void setTitle(
            java.lang.String value) {
        // Null throws NullPointerException, which keeps title non-null for the isEmpty checks in
        // writeTo and getSerializedSize.
        if (value == null) {
            throw new NullPointerException();
        }

        title = value;
    }
    /**
     * optional string title = 2;
     */
    private void clearTitle() {

        // The default instance's title is the "" set in its constructor, so this leaves an empty
        // title that writeTo skips.
        title = getDefaultInstance().getTitle();
    }

    /**
     * optional string title = 2;
     */
    private void setTitleBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Throws IllegalArgumentException for bytes that are not valid UTF-8 before title is
        // touched, so a failed call leaves the old title in place.
        checkByteStringIsUtf8(value);

        title = value.toStringUtf8();
    }

    public static final int TITLE_FIELD_NUMBER = 2;
    private String title;
    /**
     * optional string subtitle = 3;
     */
    @Override
    public java.lang.String getSubtitle() {
        return subtitle;
    }

    /**
     * optional string subtitle = 3;
     */
    @Override
    public com.google.protobuf.ByteString
    getSubtitleBytes() {
        // Uses the same per-call UTF-8 encoding as getTitleBytes, applied to subtitle.
        return com.google.protobuf.ByteString.copyFromUtf8(getSubtitle());
    }

    /**
     * optional string subtitle = 3;
     */
    private void setSubtitle(
            java.lang.String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        subtitle = value;
    }
    /**
     * optional string subtitle = 3;
     */
    private void clearSubtitle() {

        // Resets to the "" of the default instance, which writeTo then omits.
        subtitle = getDefaultInstance().getSubtitle();
    }

    /**
     * optional string subtitle = 3;
     */
    private void setSubtitleBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // Invalid UTF-8 throws here and leaves subtitle unchanged.
        checkByteStringIsUtf8(value);

        subtitle = value.toStringUtf8();
    }
    public static final int SUBTITLE_FIELD_NUMBER = 3;
    private String subtitle;

    /**
     * optional string url = 4;
     */
    @Override
    public java.lang.String getUrl() {
        return url;
    }

    /**
     * optional string url = 4;
     */
    @Override
    public com.google.protobuf.ByteString
    getUrlBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(getUrl());
    }

    /**
     * optional string url = 4;
     */
    private void setUrl(
            java.lang.String value) {
        // Null is rejected the same way as for title and subtitle; an empty url is allowed but
        // counts as unset.
        if (value == null) {
            throw new NullPointerException();
        }

        url = value;
    }

    /**
     * optional string url = 4;
     */
    private void clearUrl() {

        url = getDefaultInstance().getUrl();
    }

    /**
     * optional string url = 4;
     */
    private void setUrlBytes(
            com.google.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }

        // The bytes must be valid UTF-8, matching the readStringRequireUtf8 check used when url is
        // parsed.
        checkByteStringIsUtf8(value);

        url = value.toStringUtf8();
    }
    public static final int URL_FIELD_NUMBER = 4;

    private String url;

    /**
     * optional float ratio = 5;
     */
    @Override
    public float getRatio() {
        return ratio;
    }
    /**
     * optional float ratio = 5;
     */
    private void setRatio(float value) {

        // Any float is accepted, including NaN and -0F; writeTo decides which of them reach the
        // wire.
        ratio = value;
    }
    /**
     * optional float ratio = 5;
     */
    private void clearRatio() {

        ratio = 0F;
    }
    public static final int RATIO_FIELD_NUMBER = 5;
    private float ratio;
    /**
     * optional int64 timestamp = 6;
     */
    @Override
    public long getTimestamp() {
        return timestamp;
    }
    /**
     * optional int64 timestamp = 6;
     */
    private void setTimestamp(long value) {

        timestamp = value;
    }
    /**
     * optional int64 timestamp = 6;
     */
    private void clearTimestamp() {

        timestamp = 0L;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 6;
    private long timestamp;


    /**
     * optional int32 width = 7;
     */
    @Override
    public int getWidth() {
        return width;
    }

    /**
     * optional int32 width = 7;
     */
    private void setWidth(int value) {

        width = value;
    }
    /**
     * optional int32 width = 7;
     */
    private void clearWidth() {

        width = 0;
    }
    public static final int WIDTH_FIELD_NUMBER = 7;
    private int width;
    /**
     * optional int32 height = 8;
     */
    @Override
    public int getHeight() {
        return height;
    }
    /**
     * optional int32 height = 8;
     */
    private void setHeight(int value) {

        height = value;
    }
    /**
     * optional int32 height = 8;
     */
    private void clearHeight() {

        height = 0;
    }
    public static final int HEIGHT_FIELD_NUMBER = 8;
    private int height;





    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        // Fields go out in field-number order, each only when it differs from its default; for
        // instance a message with only height 5 writes two bytes: tag 64, then value 5.
        if (type != Type2.N.getNumber()) {
            output.writeEnum(1, type);
        }
        if (!getTitle().isEmpty()) {
            output.writeString(2, getTitle());
        }
        if (!getSubtitle().isEmpty()) {
            output.writeString(3, getSubtitle());
        }
        if (!getUrl().isEmpty()) {
            output.writeString(4, getUrl());
        }
        // -0F == 0F in Java, so a ratio of negative zero is left out and reads back as 0F, while
        // NaN compares unequal and is written as four bytes after its tag.
        if (ratio != 0F) {
            output.writeFloat(5, ratio);
        }
        // writeInt64 uses a plain varint, so any negative timestamp costs ten bytes.
        if (timestamp != 0L) {
            output.writeInt64(6, timestamp);
        }
        // writeInt32 sign-extends negative values to ten varint bytes; non-negative width and
        // height take one to five bytes.
        if (width != 0) {
            output.writeInt32(7, width);
        }
        if (height != 0) {
            output.writeInt32(8, height);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize starts at -1, meaning not yet computed; after the first call the
        // stored size comes back without the fields being rechecked, so the result holds only
        // while no field changes.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // These skip conditions must match writeTo's exactly, or the size stops matching the
        // written bytes. Example: type S plus title "ab" gives 2 (tag, value) + 4 (tag, length 2,
        // two bytes) = 6.
        if (type != Type2.N.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeEnumSize(1, type);
        }
        if (!getTitle().isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(2, getTitle());
        }
        if (!getSubtitle().isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(3, getSubtitle());
        }
        if (!getUrl().isEmpty()) {
            size += com.google.protobuf.CodedOutputStream
                    .computeStringSize(4, getUrl());
        }
        if (ratio != 0F) {
            size += com.google.protobuf.CodedOutputStream
                    .computeFloatSize(5, ratio);
        }
        if (timestamp != 0L) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt64Size(6, timestamp);
        }
        if (width != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(7, width);
        }
        if (height != 0) {
            size += com.google.protobuf.CodedOutputStream
                    .computeInt32Size(8, height);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static SettingsMessage parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parseFrom variant hands DEFAULT_INSTANCE to the runtime as the template for the
        // new message and throws InvalidProtocolBufferException on malformed input.
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SettingsMessage parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SettingsMessage parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SettingsMessage parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SettingsMessage parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads the stream to its end as a single message; parseDelimitedFrom is for streams that
        // hold several messages.
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SettingsMessage parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SettingsMessage parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix, then that many bytes; returns null if the stream is
        // already at its end.
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static SettingsMessage parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SettingsMessage parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SettingsMessage parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Builder newBuilder() {
        // toBuilder on DEFAULT_INSTANCE gives a builder whose fields all start at their defaults.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(SettingsMessage prototype) {
        // The prototype is merged through the VISIT case, so only its non-default fields are
        // copied; the defaults already match.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }


    /**
     * Getters read the builder's current instance. Each setter calls copyOnWrite before delegating
     * to the message's private setter, so a message already returned by build is not changed by
     * later calls, and each setter returns this for chaining.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SettingsMessage, Builder> implements
            SettingsMessageOrBuilder {
        // Construct using SettingsMessage.newBuilder()
        private Builder() {
            // Private: instances come only from newBuilder or from the NEW_BUILDER case in
            // dynamicMethod.
            super(SettingsMessage.DEFAULT_INSTANCE);
        }


        /**
         * optional Type2 type = 1;
         */
        @Override
        public int getTypeValue() {
            return instance.getTypeValue();
        }

        /**
         * optional Type2 type = 1;
         */
        public Builder setTypeValue(int value) {
            // Any int passes through, so after setTypeValue(9) getType reports UNRECOGNIZED and
            // getTypeValue reports 9.
            copyOnWrite();
            instance.setTypeValue(value);
            return this;
        }

        /**
         * optional Type2 type = 1;
         */
        @Override
        public Type2 getType() {
            return instance.getType();
        }

        /**
         * optional Type2 type = 1;
         */
        public Builder setType(Type2 value) {
            copyOnWrite();
            // Null throws NullPointerException from the message's setType, after copyOnWrite has
            // already run.
            instance.setType(value);
            return this;
        }
        /**
         * optional Type2 type = 1;
         */
        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }

        /**
         * optional string title = 2;
         */
        @Override
        public String getTitle() {
            return instance.getTitle();
        }

        /**
         * optional string title = 2;
         */
        @Override
        public com.google.protobuf.ByteString
        getTitleBytes() {
            return instance.getTitleBytes();
        }

        /**
         * optional string title = 2;
         */
        public Builder setTitle(
                java.lang.String value) {
            copyOnWrite();
            instance.setTitle(value);
            return this;
        }
        public Builder clearTitle() {
            copyOnWrite();
            instance.clearTitle();
            return this;
        }

        /**
         * optional string title = 2;
         */
        public Builder setTitleBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            // Invalid UTF-8 throws IllegalArgumentException from the message's setTitleBytes, and
            // the title stays as it was.
            instance.setTitleBytes(value);
            return this;
        }

        /**
         * optional string subtitle = 3;
         */
        @Override
        public java.lang.String getSubtitle() {
            return instance.getSubtitle();
        }

        /**
         * optional string subtitle = 3;
         */
        @Override
        public com.google.protobuf.ByteString
        getSubtitleBytes() {
            return instance.getSubtitleBytes();
        }
        /**
         * optional string subtitle = 3;
         */
        public Builder setSubtitle(
                java.lang.String value) {
            copyOnWrite();
            instance.setSubtitle(value);
            return this;
        }
        /**
         * optional string subtitle = 3;
         */
        public Builder clearSubtitle() {
            copyOnWrite();
            instance.clearSubtitle();
            return this;
        }
        /**
         * optional string subtitle = 3;
         */
        public Builder setSubtitleBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setSubtitleBytes(value);
            return this;
        }


        /**
         * optional string url = 4;
         */
        @Override
        public java.lang.String getUrl() {
            return instance.getUrl();
        }

        /**
         * optional string url = 4;
         */
        @Override
        public com.google.protobuf.ByteString
        getUrlBytes() {
            return instance.getUrlBytes();
        }

        /**
         * optional string url = 4;
         */
        public Builder setUrl(
                java.lang.String value) {
            copyOnWrite();
            instance.setUrl(value);
            return this;
        }
        /**
         * optional string url = 4;
         */
        public Builder clearUrl() {
            copyOnWrite();
            instance.clearUrl();
            return this;
        }
        /**
         * optional string url = 4;
         */
        public Builder setUrlBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setUrlBytes(value);
            return this;
        }


        /**
         * optional float ratio = 5;
         */
        @Override
        public float getRatio() {
            return instance.getRatio();
        }

        /**
         * optional float ratio = 5;
         */
        public Builder setRatio(float value) {
            copyOnWrite();
            instance.setRatio(value);
            return this;
        }

        /**
         * optional float ratio = 5;
         */
        public Builder clearRatio() {
            copyOnWrite();
            instance.clearRatio();
            return this;
        }

        /**
         * optional int64 timestamp = 6;
         */

        @Override
        public long getTimestamp() {
            return instance.getTimestamp();
        }

        /**
         * optional int64 timestamp = 6;
         */
        public Builder setTimestamp(long value) {
            copyOnWrite();
            instance.setTimestamp(value);
            return this;
        }

        /**
         * optional int64 timestamp = 6;
         */
        public Builder clearTimestamp() {
            copyOnWrite();
            instance.clearTimestamp();
            return this;
        }


        /**
         * optional int32 width = 7;
         */
        @Override
        public int getWidth() {
            return instance.getWidth();
        }

        /**
         * optional int32 width = 7;
         */
        public Builder setWidth(int value) {
            copyOnWrite();
            instance.setWidth(value);
            return this;
        }

        /**
         * optional int32 width = 7;
         */
        public Builder clearWidth() {
            copyOnWrite();
            instance.clearWidth();
            return this;
        }

        /**
         * optional int32 height = 8;
         */
        @Override
        public int getHeight() {
            return instance.getHeight();
        }

        /**
         * optional int32 height = 8;
         */
        public Builder setHeight(int value) {
            copyOnWrite();
            instance.setHeight(value);
            return this;
        }

        /**
         * optional int32 height = 8;
         */
        public Builder clearHeight() {
            copyOnWrite();
            instance.clearHeight();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // The protobuf runtime calls this with a MethodToInvoke to create instances, builders and
        // parsers, to test initialization, and to merge and parse; arg0 and arg1 mean different
        // things in each case.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new SettingsMessage();
            }
            case IS_INITIALIZED: {
                // The runtime treats any non-null answer as initialized; with no required fields
                // every instance qualifies, so the default instance serves as that answer.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // There is nothing to freeze, because every field is a primitive or an immutable
                // String.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // arg0 is the visitor and arg1 the other message; each field is passed along with
                // whether it is non-default on either side. With the merge visitor, a non-default
                // value in other wins: width 100 here and 0 there keeps 100, while 0 here and 50
                // there gives 50.
                Visitor visitor = (Visitor) arg0;
                SettingsMessage other = (SettingsMessage) arg1;
                type = visitor.visitInt(type != 0, type,
                        other.type != 0, other.type);
                title = visitor.visitString(!title.isEmpty(), title,
                        !other.title.isEmpty(), other.title);
                subtitle = visitor.visitString(!subtitle.isEmpty(), subtitle,
                        !other.subtitle.isEmpty(), other.subtitle);
                url = visitor.visitString(!url.isEmpty(), url,
                        !other.url.isEmpty(), other.url);
                ratio = visitor.visitFloat(ratio != 0F, ratio,
                        other.ratio != 0F, other.ratio);
                timestamp = visitor.visitLong(timestamp != 0L, timestamp,
                        other.timestamp != 0L, other.timestamp);
                width = visitor.visitInt(width != 0, width,
                        other.width != 0, other.width);
                height = visitor.visitInt(height != 0, height,
                        other.height != 0, other.height);
                com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        mergeVisitor = com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
                        .INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tag after tag until the input ends or skipField stops at a group-end tag;
                // a repeated field number overwrites the earlier value, so the last one wins.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of the input.
                            case 0:
                                done = true;
                                break;
                            // Tags are field number << 3 | wire type: 8 is field 1 as a varint, 18
                            // = 2 << 3 | 2 is field 2 length-delimited, 45 = 5 << 3 | 5 is field 5
                            // as fixed32, and 48, 56 and 64 are fields 6 to 8 as varints.
                            case 8: {

                                type = input.readEnum();
                                break;
                            }
                            case 18: {
                                // readStringRequireUtf8 rejects invalid UTF-8 with
                                // InvalidProtocolBufferException, which is caught below.
                                title = input.readStringRequireUtf8();
                                break;
                            }
                            case 26: {
                                subtitle = input.readStringRequireUtf8();
                                break;
                            }
                            case 34: {
                                url = input.readStringRequireUtf8();
                                break;
                            }
                            case 45: {

                                ratio = input.readFloat();
                                break;
                            }
                            case 48: {

                                timestamp = input.readInt64();
                                break;
                            }
                            case 56: {

                                width = input.readInt32();
                                break;
                            }
                            case 64: {

                                height = input.readInt32();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and dropped, so they are lost if this
                                // message is written out again.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave as a
                        // RuntimeException whose cause is an InvalidProtocolBufferException
                        // carrying this partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        // Other I/O failures become an InvalidProtocolBufferException with the
                        // same message text, so the cause is always of that one type.
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {

                    }
                }
            }
            // fall through
            case GET_DEFAULT_INSTANCE: {
                // MERGE_FROM_STREAM falls through here after its loop: the parsed values live in
                // this instance, while the value returned is DEFAULT_INSTANCE.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER lets the unlocked read see a fully
                // built parser, and the lock ensures only one parser is created when threads race.
                if (PARSER == null) {
                    synchronized (SettingsMessage.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<SettingsMessage>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default:
                // No other MethodToInvoke value is supported by this message.
                throw new UnsupportedOperationException();
        }
    }


    private static volatile Parser<SettingsMessage> PARSER;
    private static final SettingsMessage DEFAULT_INSTANCE;
    static {
        // Built once at class load and then made immutable; it backs the parseFrom templates,
        // newBuilder, getParserForType and the string defaults used by the clear methods.
        DEFAULT_INSTANCE = new SettingsMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static SettingsMessage getDefaultInstance() {
        // Shared and immutable: all strings are "", all numbers are 0 and type is N.
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<SettingsMessage> parser() {
        // Goes through the GET_PARSER case of dynamicMethod, which builds the parser lazily on
        // first use.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
