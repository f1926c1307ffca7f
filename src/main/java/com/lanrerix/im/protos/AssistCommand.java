/*
 * Defines a protocol-buffer lite message that carries a command type, two 64-bit numbers, three
 * strings and two string lists, together with its Builder and its Type enum. Parsing goes through
 * the static parseFrom and parseDelimitedFrom methods, which pass the shared default instance to
 * the library; the library then calls dynamicMethod to create a new instance, fill it from the
 * stream and freeze its lists. All changes go through Builder: each setter calls copyOnWrite first
 * and then a private mutator on the builder's own instance, so a message already returned is not
 * altered by later builder calls. writeTo and getSerializedSize must skip the same default-valued
 * fields, because the computed size frames the bytes that writeTo produces.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;

/**
 * Immutable once built: the field mutators below are private and are reached only through Builder,
 * or through dynamicMethod while a fresh instance is being parsed or merged.
 */
public final class AssistCommand extends
        GeneratedMessageLite<AssistCommand, AssistCommand.Builder> implements
        AssistCommandOrBuilder {
    /**
     * Wire field numbers. A tag is the field number shifted left three bits plus the wire type, so
     * field 4 as a length-delimited string (type 2) gives 4*8+2 = 34, and field 1 as a varint
     * gives 8; these are the values matched in MERGE_FROM_STREAM.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    public static final int LV_FIELD_NUMBER = 3;
    public static final int CONTENT_FIELD_NUMBER = 4;
    public static final int GOTO_FIELD_NUMBER = 5;
    public static final int TARGETWOWOID_FIELD_NUMBER = 6;
    public static final int IMGIDS_FIELD_NUMBER = 7;
    public static final int CLUSTERIDS_FIELD_NUMBER = 8;
    /**
     * Shared, frozen instance with every field at its default. Parsers, builders and clearX
     * methods all start from it, and it must never be mutated.
     */
    private static final AssistCommand DEFAULT_INSTANCE;
    /**
     * Created lazily under a lock in GET_PARSER; volatile so a thread that reads it without the
     * lock sees a fully constructed parser.
     */
    private static volatile Parser<AssistCommand> PARSER;
    /**
     * Only VISIT touches this field, OR-ing in the other message's bits during a merge; no getter
     * here reads it.
     */
    private int bitField0_;
    /**
     * Holds the raw enum number rather than a Type, so a number this code does not know, such as
     * 9, survives a parse and is written back unchanged.
     */
    private int type_;
    private long timestamp_;
    private long lv_;
    private String content_;
    private String goto_;
    private String targetWowoId_;
    /**
     * Each list starts as the library's shared empty list and is replaced by a mutable copy only
     * on its first write; see ensureImgIdsIsMutable.
     */
    private Internal.ProtobufList<String> imgIds_;
    private Internal.ProtobufList<String> clusterIds_;

    static {
        // The instance is built once at class load and frozen at once, so its empty lists cannot
        // be changed through any holder of the default.
        DEFAULT_INSTANCE = new AssistCommand();
        DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Strings start as "" and lists as empty lists, never null, so getters, writeTo and the
     * isEmpty checks can use the fields without null tests.
     */
    private AssistCommand() {
        this.content_ = "";
        this.goto_ = "";
        this.targetWowoId_ = "";
        this.imgIds_ = emptyProtobufList();
        this.clusterIds_ = emptyProtobufList();
    }

    public static AssistCommand getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<AssistCommand> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public int getTypeValue() {
        return this.type_;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public Type getType() {
        // For example, type_ = 7 gives null from forNumber and therefore UNRECOGNIZED here, while
        // getTypeValue still returns 7.
        Type result = Type.forNumber(this.type_);
        return result == null ? Type.UNRECOGNIZED : result;
    }

    private void setTypeValue(int value) {
        this.type_ = value;
    }

    /**
     * Stores the constant's number; a null argument is rejected before any state changes.
     */
    private void setType(Type value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.type_ = value.getNumber();
    }

    private void clearType() {
        this.type_ = 0;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public long getTimestamp() {
        return this.timestamp_;
    }

    private void setTimestamp(long value) {
        this.timestamp_ = value;
    }

    private void clearTimestamp() {
        this.timestamp_ = 0;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public long getLv() {
        return this.lv_;
    }

    private void setLv(long value) {
        this.lv_ = value;
    }

    private void clearLv() {
        this.lv_ = 0;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public String getContent() {
        return this.content_;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public ByteString getContentBytes() {
        // Encodes the string again on every call, so each call returns a new ByteString.
        return ByteString.copyFromUtf8(this.content_);
    }

    private void setContent(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.content_ = value;
    }

    private void clearContent() {
        // Resets to the default instance's value, which the constructor sets to "".
        this.content_ = getDefaultInstance().getContent();
    }

    /**
     * Validates the bytes with checkByteStringIsUtf8 before decoding them, so malformed UTF-8 is
     * rejected and content_ stays unchanged.
     */
    private void setContentBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        this.content_ = value.toStringUtf8();
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public String getGoto() {
        return this.goto_;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public ByteString getGotoBytes() {
        return ByteString.copyFromUtf8(this.goto_);
    }

    private void setGoto(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.goto_ = value;
    }

    private void clearGoto() {
        this.goto_ = getDefaultInstance().getGoto();
    }

    private void setGotoBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        this.goto_ = value.toStringUtf8();
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public String getTargetWowoId() {
        return this.targetWowoId_;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public ByteString getTargetWowoIdBytes() {
        return ByteString.copyFromUtf8(this.targetWowoId_);
    }

    private void setTargetWowoId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.targetWowoId_ = value;
    }

    private void clearTargetWowoId() {
        this.targetWowoId_ = getDefaultInstance().getTargetWowoId();
    }

    private void setTargetWowoIdBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        this.targetWowoId_ = value.toStringUtf8();
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public List<String> getImgIdsList() {
        return this.imgIds_;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public int getImgIdsCount() {
        return this.imgIds_.size();
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public String getImgIds(int index) {
        return this.imgIds_.get(index);
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public ByteString getImgIdsBytes(int index) {
        return ByteString.copyFromUtf8(this.imgIds_.get(index));
    }

    /**
     * The list may be the shared empty list or one frozen by MAKE_IMMUTABLE; copying it before the
     * first write keeps other holders of the old list unaffected.
     */
    private void ensureImgIdsIsMutable() {
        if (!this.imgIds_.isModifiable()) {
            this.imgIds_ = GeneratedMessageLite.mutableCopy(this.imgIds_);
        }
    }

    private void setImgIds(int index, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureImgIdsIsMutable();
        // An index outside 0..size-1 makes the list's set method throw, as on any java.util.List.
        this.imgIds_.set(index, value);
    }

    private void addImgIds(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureImgIdsIsMutable();
        this.imgIds_.add(value);
    }

    private void addAllImgIds(Iterable<String> values) {
        // The mutable copy is taken before appending so the values go into this instance's own
        // list.
        ensureImgIdsIsMutable();
        AbstractMessageLite.addAll(values, this.imgIds_);
    }

    private void clearImgIds() {
        // Replaces the list instead of clearing it in place, so a frozen list shared with a built
        // message is not touched.
        this.imgIds_ = emptyProtobufList();
    }

    /**
     * The UTF-8 check runs before the list is copied or extended, so a rejected value leaves
     * imgIds_ unchanged.
     */
    private void addImgIdsBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        ensureImgIdsIsMutable();
        this.imgIds_.add(value.toStringUtf8());
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public List<String> getClusterIdsList() {
        return this.clusterIds_;
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public int getClusterIdsCount() {
        return this.clusterIds_.size();
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public String getClusterIds(int index) {
        return this.clusterIds_.get(index);
    }

    @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
    public ByteString getClusterIdsBytes(int index) {
        return ByteString.copyFromUtf8(this.clusterIds_.get(index));
    }

    /**
     * Same copy-before-first-write rule as ensureImgIdsIsMutable, applied to clusterIds_.
     */
    private void ensureClusterIdsIsMutable() {
        if (!this.clusterIds_.isModifiable()) {
            this.clusterIds_ = GeneratedMessageLite.mutableCopy(this.clusterIds_);
        }
    }

    private void setClusterIds(int index, String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureClusterIdsIsMutable();
        this.clusterIds_.set(index, value);
    }

    private void addClusterIds(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        ensureClusterIdsIsMutable();
        this.clusterIds_.add(value);
    }

    private void addAllClusterIds(Iterable<String> values) {
        ensureClusterIdsIsMutable();
        AbstractMessageLite.addAll(values, this.clusterIds_);
    }

    private void clearClusterIds() {
        // Swaps in the shared empty list rather than emptying the current one, for the same reason
        // as clearImgIds.
        this.clusterIds_ = emptyProtobufList();
    }

    /**
     * Validation precedes mutation here too, so a non-UTF-8 value adds nothing.
     */
    private void addClusterIdsBytes(ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        ensureClusterIdsIsMutable();
        this.clusterIds_.add(value.toStringUtf8());
    }

    @Override // com.google.protobuf.GeneratedMessageLite, com.google.protobuf.MessageLite
    public void writeTo(CodedOutputStream output) throws IOException {
        // NORMAL has number 0 and is never written; ALBUM, for example, produces tag byte 8
        // followed by varint 1, which is two bytes.
        if (this.type_ != Type.NORMAL.getNumber()) {
            output.writeEnum(1, this.type_);
        }
        if (this.timestamp_ != 0) {
            output.writeInt64(2, this.timestamp_);
        }
        if (this.lv_ != 0) {
            output.writeInt64(3, this.lv_);
        }
        if (!this.content_.isEmpty()) {
            output.writeString(4, getContent());
        }
        if (!this.goto_.isEmpty()) {
            output.writeString(5, getGoto());
        }
        if (!this.targetWowoId_.isEmpty()) {
            output.writeString(6, getTargetWowoId());
        }
        // Repeated strings are written one tag per element in list order, and empty elements are
        // written too, so the list count and order survive a round trip.
        for (int i = 0; i < this.imgIds_.size(); i++) {
            output.writeString(7, this.imgIds_.get(i));
        }
        for (int i = 0; i < this.clusterIds_.size(); i++) {
            output.writeString(8, this.clusterIds_.get(i));
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite, com.google.protobuf.MessageLite
    public int getSerializedSize() {
        // The cached value starts at -1, meaning not yet computed; caching is sound because the
        // message does not change after construction.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.type_ != Type.NORMAL.getNumber()) {
            size += CodedOutputStream.computeEnumSize(1, this.type_);
        }
        if (this.timestamp_ != 0) {
            size += CodedOutputStream.computeInt64Size(2, this.timestamp_);
        }
        if (this.lv_ != 0) {
            size += CodedOutputStream.computeInt64Size(3, this.lv_);
        }
        if (!this.content_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(4, getContent());
        }
        if (!this.goto_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(5, getGoto());
        }
        if (!this.targetWowoId_.isEmpty()) {
            size += CodedOutputStream.computeStringSize(6, getTargetWowoId());
        }
        // Each list element costs its length varint plus its UTF-8 bytes, plus one tag byte
        // because field numbers 7 and 8 fit in a single-byte tag. For imgIds ["ab","c"] that is
        // (1+2)+(1+1) = 5 data bytes plus 2 tag bytes, which adds 7.
        int dataSize = 0;
        for (int i = 0; i < this.imgIds_.size(); i++) {
            dataSize += CodedOutputStream.computeStringSizeNoTag(this.imgIds_.get(i));
        }
        size += dataSize + (getImgIdsList().size() * 1);
        dataSize = 0;
        for (int i = 0; i < this.clusterIds_.size(); i++) {
            dataSize += CodedOutputStream.computeStringSizeNoTag(this.clusterIds_.get(i));
        }
        size += dataSize + (getClusterIdsList().size() * 1);
        this.memoizedSerializedSize = size;
        return size;
    }

    /**
     * Each parseFrom overload hands the default instance to the library, which builds a new
     * instance through dynamicMethod; malformed input surfaces as InvalidProtocolBufferException,
     * or IOException for streams.
     */
    public static AssistCommand parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AssistCommand parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AssistCommand parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static AssistCommand parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static AssistCommand parseFrom(InputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AssistCommand parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes as one message, so
     * several messages can follow one another on a single stream.
     */
    public static AssistCommand parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static AssistCommand parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static AssistCommand parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static AssistCommand parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts from the frozen default and copies it on its first write.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(AssistCommand prototype) {
        // Starts from the default and merges the prototype into it, so the new builder begins with
        // the prototype's non-default values and list contents.
        return ((Builder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new AssistCommand();
            case IS_INITIALIZED:
                // Any non-null answer marks the message as initialized; every field here is
                // optional, so there is nothing to check.
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Freezes both lists so later writes through a builder must go through the
                // mutableCopy path instead of changing this instance's lists.
                this.imgIds_.makeImmutable();
                this.clusterIds_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT: {
                // The boolean arguments tell the visitor whether each side holds a non-default
                // value. When merging, a non-default value from other replaces this one and
                // other's list elements are added to this one's, so a 0 or "" in other never
                // erases an existing value.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                AssistCommand other = (AssistCommand) arg1;
                this.type_ = visitor.visitInt(this.type_ != 0, this.type_, other.type_ != 0, other.type_);
                this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_,
                        other.timestamp_ != 0, other.timestamp_);
                this.lv_ = visitor.visitLong(this.lv_ != 0, this.lv_, other.lv_ != 0, other.lv_);
                this.content_ = visitor.visitString(!this.content_.isEmpty(), this.content_,
                        !other.content_.isEmpty(), other.content_);
                this.goto_ = visitor.visitString(!this.goto_.isEmpty(), this.goto_,
                        !other.goto_.isEmpty(), other.goto_);
                this.targetWowoId_ = visitor.visitString(!this.targetWowoId_.isEmpty(), this.targetWowoId_,
                        !other.targetWowoId_.isEmpty(), other.targetWowoId_);
                this.imgIds_ = visitor.visitList(this.imgIds_, other.imgIds_);
                this.clusterIds_ = visitor.visitList(this.clusterIds_, other.clusterIds_);
                // Bits are combined only for a plain merge; other visitors, which compare or hash,
                // must leave this state alone.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                // Scalar and string fields keep the last value read, so a field that appears twice
                // ends with its second value, while repeated fields append each occurrence.
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // readTag returns 0 at the end of the input, which ends the loop
                            // normally.
                            case 0:
                                done = true;
                                break;
                            case 8:
                                // The number is stored as read, even if Type has no constant for
                                // it; getType reports such values as UNRECOGNIZED.
                                this.type_ = input.readEnum();
                                break;
                            case 16:
                                this.timestamp_ = input.readInt64();
                                break;
                            case 24:
                                this.lv_ = input.readInt64();
                                break;
                            case 34:
                                this.content_ = input.readStringRequireUtf8();
                                break;
                            case 42:
                                this.goto_ = input.readStringRequireUtf8();
                                break;
                            case 50:
                                this.targetWowoId_ = input.readStringRequireUtf8();
                                break;
                            case 58: {
                                // The string is read and checked as UTF-8 before the list is
                                // copied, so a failed read leaves imgIds_ as it was.
                                String s = input.readStringRequireUtf8();
                                if (!this.imgIds_.isModifiable()) {
                                    this.imgIds_ = GeneratedMessageLite.mutableCopy(this.imgIds_);
                                }
                                this.imgIds_.add(s);
                                break;
                            }
                            case 66: {
                                String s = input.readStringRequireUtf8();
                                if (!this.clusterIds_.isModifiable()) {
                                    this.clusterIds_ = GeneratedMessageLite.mutableCopy(this.clusterIds_);
                                }
                                this.clusterIds_.add(s);
                                break;
                            }
                            default:
                                // Unknown tags are skipped and their data dropped; skipField
                                // returns false on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod declares no checked exceptions, so parse errors leave
                        // wrapped in a RuntimeException, with the partly filled message attached
                        // as the unfinished message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are first converted to InvalidProtocolBufferException
                        // so callers see a single error type carrying the unfinished message.
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    }
                }
            }
            // once the stream is consumed, falls through and returns the default instance
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<AssistCommand> parser;
                // First check without the lock; once PARSER is set, later calls return it without
                // synchronizing.
                Parser<AssistCommand> current = PARSER;
                if (current != null) {
                    return current;
                }
                synchronized (AssistCommand.class) {
                    // Checked again inside the lock so two threads that both saw null still create
                    // only one parser.
                    parser = PARSER;
                    if (parser == null) {
                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            }
            default:
                // Any operation not handled above is rejected rather than ignored.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Mutable front end over an AssistCommand instance. Getters read that instance directly, and
     * every setter, adder and clearer calls copyOnWrite before delegating to the private mutator
     * of the same name.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<AssistCommand, Builder> implements
            AssistCommandOrBuilder {
        private Builder() {
            // The builder begins by pointing at the shared default; copyOnWrite replaces it with a
            // private copy before the first change.
            super(AssistCommand.DEFAULT_INSTANCE);
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public int getTypeValue() {
            return this.instance.getTypeValue();
        }

        public Builder setTypeValue(int value) {
            // Without this call the change could land in the shared default or in a message
            // already built from this builder.
            copyOnWrite();
            ((AssistCommand) this.instance).setTypeValue(value);
            return this;
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public Type getType() {
            return this.instance.getType();
        }

        public Builder setType(Type value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setType(value);
            return this;
        }

        public Builder clearType() {
            copyOnWrite();
            ((AssistCommand) this.instance).clearType();
            return this;
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public long getTimestamp() {
            return this.instance.getTimestamp();
        }

        public Builder setTimestamp(long value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setTimestamp(value);
            return this;
        }

        public Builder clearTimestamp() {
            copyOnWrite();
            ((AssistCommand) this.instance).clearTimestamp();
            return this;
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public long getLv() {
            return this.instance.getLv();
        }

        public Builder setLv(long value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setLv(value);
            return this;
        }

        public Builder clearLv() {
            copyOnWrite();
            ((AssistCommand) this.instance).clearLv();
            return this;
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public String getContent() {
            return this.instance.getContent();
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public ByteString getContentBytes() {
            return this.instance.getContentBytes();
        }

        public Builder setContent(String value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setContent(value);
            return this;
        }

        public Builder clearContent() {
            copyOnWrite();
            ((AssistCommand) this.instance).clearContent();
            return this;
        }

        public Builder setContentBytes(ByteString value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setContentBytes(value);
            return this;
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public String getGoto() {
            return this.instance.getGoto();
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public ByteString getGotoBytes() {
            return this.instance.getGotoBytes();
        }

        public Builder setGoto(String value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setGoto(value);
            return this;
        }

        public Builder clearGoto() {
            copyOnWrite();
            ((AssistCommand) this.instance).clearGoto();
            return this;
        }

        public Builder setGotoBytes(ByteString value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setGotoBytes(value);
            return this;
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public String getTargetWowoId() {
            return this.instance.getTargetWowoId();
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public ByteString getTargetWowoIdBytes() {
            return this.instance.getTargetWowoIdBytes();
        }

        public Builder setTargetWowoId(String value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setTargetWowoId(value);
            return this;
        }

        public Builder clearTargetWowoId() {
            copyOnWrite();
            ((AssistCommand) this.instance).clearTargetWowoId();
            return this;
        }

        public Builder setTargetWowoIdBytes(ByteString value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setTargetWowoIdBytes(value);
            return this;
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public List<String> getImgIdsList() {
            // Wrapped as unmodifiable so callers cannot change the list without going through
            // copyOnWrite.
            return Collections.unmodifiableList(((AssistCommand) this.instance).getImgIdsList());
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public int getImgIdsCount() {
            return this.instance.getImgIdsCount();
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public String getImgIds(int index) {
            return this.instance.getImgIds(index);
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public ByteString getImgIdsBytes(int index) {
            return this.instance.getImgIdsBytes(index);
        }

        public Builder setImgIds(int index, String value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setImgIds(index, value);
            return this;
        }

        public Builder addImgIds(String value) {
            copyOnWrite();
            ((AssistCommand) this.instance).addImgIds(value);
            return this;
        }

        public Builder addAllImgIds(Iterable<String> values) {
            copyOnWrite();
            ((AssistCommand) this.instance).addAllImgIds(values);
            return this;
        }

        public Builder clearImgIds() {
            copyOnWrite();
            ((AssistCommand) this.instance).clearImgIds();
            return this;
        }

        public Builder addImgIdsBytes(ByteString value) {
            copyOnWrite();
            ((AssistCommand) this.instance).addImgIdsBytes(value);
            return this;
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public List<String> getClusterIdsList() {
            // Unmodifiable for the same reason as getImgIdsList.
            return Collections.unmodifiableList(((AssistCommand) this.instance).getClusterIdsList());
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public int getClusterIdsCount() {
            return this.instance.getClusterIdsCount();
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public String getClusterIds(int index) {
            return this.instance.getClusterIds(index);
        }

        @Override // com.lanrerix.im.protos.AssistCommandOrBuilder
        public ByteString getClusterIdsBytes(int index) {
            return this.instance.getClusterIdsBytes(index);
        }

        public Builder setClusterIds(int index, String value) {
            copyOnWrite();
            ((AssistCommand) this.instance).setClusterIds(index, value);
            return this;
        }

        public Builder addClusterIds(String value) {
            copyOnWrite();
            ((AssistCommand) this.instance).addClusterIds(value);
            return this;
        }

        public Builder addAllClusterIds(Iterable<String> values) {
            copyOnWrite();
            ((AssistCommand) this.instance).addAllClusterIds(values);
            return this;
        }

        public Builder clearClusterIds() {
            copyOnWrite();
            ((AssistCommand) this.instance).clearClusterIds();
            return this;
        }

        public Builder addClusterIdsBytes(ByteString value) {
            copyOnWrite();
            ((AssistCommand) this.instance).addClusterIdsBytes(value);
            return this;
        }
    }

    /**
     * The command kind carried in field 1. Its numbers are what goes on the wire, so changing an
     * existing number alters how stored or sent messages are read.
     */
    public enum Type implements Internal.EnumLite {
        NORMAL(0),
        ALBUM(1),
        JOIN(2),
        GPHOTO(3),
        /**
         * Not a wire value: forNumber never returns it, and getType uses it for stored numbers
         * that have no constant here.
         */
        UNRECOGNIZED(-1);

        public static final int ALBUM_VALUE = 1;
        public static final int GPHOTO_VALUE = 3;
        public static final int JOIN_VALUE = 2;
        public static final int NORMAL_VALUE = 0;
        /**
         * Adapts forNumber to the library's number-to-enum lookup interface.
         */
        private static final Internal.EnumLiteMap<Type> internalValueMap = new Internal.EnumLiteMap<Type>() {
            @Override // com.google.protobuf.Internal.EnumLiteMap
            public Type findValueByNumber(int number) {
                return Type.forNumber(number);
            }
        };
        private final int value;

        @Override // com.google.protobuf.Internal.EnumLite
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static Type valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps 0 to 3 to their constants and returns null for any other number, including -1, so 5
         * gives null rather than UNRECOGNIZED.
         */
        public static Type forNumber(int value) {
            if (value == 0) {
                return NORMAL;
            }
            if (value == 1) {
                return ALBUM;
            }
            if (value == 2) {
                return JOIN;
            }
            if (value != 3) {
                return null;
            }
            return GPHOTO;
        }

        public static Internal.EnumLiteMap<Type> internalGetValueMap() {
            return internalValueMap;
        }

        Type(int value) {
            this.value = value;
        }
    }
}
