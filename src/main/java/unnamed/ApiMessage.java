/*
 * Holds a protocol buffer lite message with a boolean, four 64-bit integers and a string-to-long
 * map, and converts it to and from the wire format. Callers build messages through the nested
 * builder, which edits a private copy through the private setters, and read them through the
 * getters that the interface shares with the builder. writeTo and getSerializedSize walk the
 * fields in field-number order and skip zero or false values. dynamicMethod answers the library's
 * requests for new instances, merging, freezing, stream parsing and the parser. The shared default
 * instance is frozen at class load, and every builder and decode starts from it.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public final class ApiMessage extends GeneratedMessageLite<ApiMessage, ApiMessage.ApiBuilder> implements ApiOrBuilder {
    /**
     * The private constructor leaves every field at its zero value; new instances come only from
     * dynamicMethod and the default instance below.
     */
    private ApiMessage() {}

    /**
     * These numbers are the wire keys for fields 1 to 6. Each tag read in dynamicMethod is the
     * field number shifted left three bits plus the wire type, so field 1 as a varint is tag 8.
     */
    public static final int ENABLED_FIELD_NUMBER = 1;
    /**
     * False is both the default and absent, so writeTo never writes false and a parsed message
     * without field 1 reads false.
     */
    private boolean enabled_;

    @Override
    public boolean getEnabled() {
        return this.enabled_;
    }

    /**
     * The private setters and clearers are reached only through the builder, which calls
     * copyOnWrite first so the shared default instance is never changed.
     */
    private void setEnabled(boolean enabled) {
        this.enabled_ = enabled;
    }

    private void clearEnabled() {
        this.enabled_ = false;
    }

    public static final int FIRST_VALUE_FIELD_NUMBER = 2;
    /**
     * Zero means unset: writeTo and getSerializedSize skip it, so a value set to 0 round-trips as
     * absent and reads back as 0.
     */
    private long firstValue_;

    @Override
    public long getFirstValue() {
        return this.firstValue_;
    }

    private void setFirstValue(long firstValue) {
        this.firstValue_ = firstValue;
    }

    private void clearFirstValue() {
        this.firstValue_ = 0L;
    }

    public static final int SECOND_VALUE_FIELD_NUMBER = 3;
    private long secondValue_;

    @Override
    public long getSecondValue() {
        return this.secondValue_;
    }

    private void setSecondValue(long secondValue) {
        this.secondValue_ = secondValue;
    }

    private void clearSecondValue() {
        this.secondValue_ = 0L;
    }

    public static final int VALUES_FIELD_NUMBER = 4;

    // Default entry used to read and write the string-to-long values map.
    private static final class ValuesDefaultEntryHolder {
        /**
         * Kept in a nested holder so the entry is created only when the map is first serialized,
         * sized or parsed. It encodes each map entry as a small nested message with key field 1
         * and value field 2.
         */
        static final MapEntryLite<String, Long> DEFAULT_ENTRY = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT64, 0L);
    }

    /**
     * Starts as the library's shared empty map, which is immutable, so it must be swapped for a
     * mutable copy before any put; internalMutableValues and the stream parser both do this.
     */
    private MapFieldLite<String, Long> values_ = MapFieldLite.emptyMapField();

    private MapFieldLite<String, Long> internalGetValues() {
        return this.values_;
    }

    /**
     * Copies only on the first write, so messages that never touch the map keep sharing the empty
     * instance, and a map frozen by MAKE_IMMUTABLE is replaced rather than edited.
     */
    private MapFieldLite<String, Long> internalMutableValues() {
        if (!this.values_.isMutable()) {
            this.values_ = this.values_.mutableCopy();
        }
        return this.values_;
    }

    @Override
    public int getValuesCount() {
        return internalGetValues().size();
    }

    @Override
    public boolean containsValues(String key) {
        // Map keys can never be null, so the lookup is refused up front; the same check guards
        // every keyed accessor here and in the builder.
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetValues().containsKey(key);
    }

    @Override
    @Deprecated
    public Map<String, Long> getValues() {
        return getValuesMap();
    }

    @Override
    public Map<String, Long> getValuesMap() {
        // The unmodifiable view stops callers from editing the message's map; it is a view of the
        // backing map, not a snapshot.
        return Collections.unmodifiableMap(internalGetValues());
    }

    @Override
    public long getValuesOrDefault(String key, long defaultValue) {
        // Example: with values {a=5}, key a returns 5, and key b with default 7 returns 7.
        // containsKey is checked first so that get never returns a null that would then be
        // unboxed.
        if (key == null) {
            throw new NullPointerException();
        }
        MapFieldLite map = internalGetValues();
        return map.containsKey(key) ? ((Long) map.get(key)).longValue() : defaultValue;
    }

    @Override
    public long getValuesOrThrow(String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        MapFieldLite map = internalGetValues();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return ((Long) map.get(key)).longValue();
    }

    /**
     * Returns the mutable backing map itself, so builder edits land directly in this instance; the
     * builder must have run copyOnWrite before calling it.
     */
    private Map<String, Long> mutableValues() {
        return internalMutableValues();
    }

    public static final int THIRD_VALUE_FIELD_NUMBER = 5;
    private long thirdValue_;

    @Override
    public long getThirdValue() {
        return this.thirdValue_;
    }

    private void setThirdValue(long thirdValue) {
        this.thirdValue_ = thirdValue;
    }

    private void clearThirdValue() {
        this.thirdValue_ = 0L;
    }

    public static final int FOURTH_VALUE_FIELD_NUMBER = 6;
    private long fourthValue_;

    @Override
    public long getFourthValue() {
        return this.fourthValue_;
    }

    private void setFourthValue(long fourthValue) {
        this.fourthValue_ = fourthValue;
    }

    private void clearFourthValue() {
        this.fourthValue_ = 0L;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (this.enabled_) {
            output.writeBool(1, this.enabled_);
        }
        if (this.firstValue_ != 0L) {
            output.writeInt64(2, this.firstValue_);
        }
        if (this.secondValue_ != 0L) {
            output.writeInt64(3, this.secondValue_);
        }
        // An empty map writes nothing; each entry becomes its own length-delimited field-4 record,
        // so N entries yield N records.
        for (Map.Entry entry : internalGetValues().entrySet()) {
            ((MapEntryLite) ApiMessage.ValuesDefaultEntryHolder.DEFAULT_ENTRY).serializeTo(output, 4, entry.getKey(), entry.getValue());
        }
        if (this.thirdValue_ != 0L) {
            output.writeInt64(5, this.thirdValue_);
        }
        if (this.fourthValue_ != 0L) {
            output.writeInt64(6, this.fourthValue_);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation, after which repeated calls
        // return the cached total.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if (this.enabled_) {
            // Example: enabled true costs one tag byte plus one value byte, giving 2.
            size += CodedOutputStream.computeBoolSize(1, this.enabled_);
        }
        if (this.firstValue_ != 0L) {
            // Example: a firstValue of 300 costs one tag byte plus a 2-byte varint, giving 3. A
            // negative value always takes the full 10-byte varint, so -1 costs 11.
            size += CodedOutputStream.computeInt64Size(2, this.firstValue_);
        }
        if (this.secondValue_ != 0L) {
            size += CodedOutputStream.computeInt64Size(3, this.secondValue_);
        }
        for (Map.Entry entry : internalGetValues().entrySet()) {
            // Each entry's size covers its field-4 tag, its length prefix and the encoded key and
            // value.
            size += ((MapEntryLite) ApiMessage.ValuesDefaultEntryHolder.DEFAULT_ENTRY).computeMessageSize(4, entry.getKey(), entry.getValue());
        }
        if (this.thirdValue_ != 0L) {
            size += CodedOutputStream.computeInt64Size(5, this.thirdValue_);
        }
        if (this.fourthValue_ != 0L) {
            size += CodedOutputStream.computeInt64Size(6, this.fourthValue_);
        }
        this.memoizedSerializedSize = size;
        return size;
    }

    public static ApiMessage decodeFrom(ByteString data) throws InvalidProtocolBufferException {
        // Every decodeFrom overload hands the input to the library parser with DEFAULT_INSTANCE as
        // the prototype, and that parser fills a new instance through dynamicMethod's
        // MERGE_FROM_STREAM case.
        return (ApiMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ApiMessage decodeFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ApiMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ApiMessage decodeFrom(byte[] data) throws InvalidProtocolBufferException {
        return (ApiMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ApiMessage decodeFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (ApiMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ApiMessage decodeFrom(InputStream input) throws IOException {
        return (ApiMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ApiMessage decodeFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (ApiMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ApiMessage decodeDelimitedFrom(InputStream input) throws IOException {
        // Reads a varint length prefix first and then that many bytes, so several messages can
        // follow one another in one stream.
        return (ApiMessage) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ApiMessage decodeDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ApiMessage decodeFrom(CodedInputStream input) throws IOException {
        return (ApiMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ApiMessage decodeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ApiBuilder newBuilder() {
        // The builder wraps the frozen default instance, and copyOnWrite clones it before the
        // first edit, so building never changes the default.
        return (ApiBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    public static ApiBuilder newBuilderFrom(ApiMessage prototype) {
        // Merging into a builder made from the empty default gives a builder holding the
        // prototype's values, which can then be changed without touching the prototype.
        return (ApiBuilder) ((ApiBuilder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
    }

    /**
     * Every getter reads through to the wrapped instance, and every mutator calls copyOnWrite
     * before editing it, so the instance being changed is the builder's own copy.
     */
    public static final class ApiBuilder extends GeneratedMessageLite.Builder<ApiMessage, ApiBuilder> implements ApiOrBuilder {
        private ApiBuilder() {
            super(ApiMessage.DEFAULT_INSTANCE);
        }

        @Override
        public boolean getEnabled() {
            return ((ApiMessage) this.instance).getEnabled();
        }

        public ApiBuilder setEnabled(boolean value) {
            copyOnWrite();
            ((ApiMessage) this.instance).setEnabled(value);
            return this;
        }

        public ApiBuilder clearEnabled() {
            copyOnWrite();
            ((ApiMessage) this.instance).clearEnabled();
            return this;
        }

        @Override
        public long getFirstValue() {
            return ((ApiMessage) this.instance).getFirstValue();
        }

        public ApiBuilder setFirstValue(long value) {
            copyOnWrite();
            ((ApiMessage) this.instance).setFirstValue(value);
            return this;
        }

        public ApiBuilder clearFirstValue() {
            copyOnWrite();
            ((ApiMessage) this.instance).clearFirstValue();
            return this;
        }

        @Override
        public long getSecondValue() {
            return ((ApiMessage) this.instance).getSecondValue();
        }

        public ApiBuilder setSecondValue(long value) {
            copyOnWrite();
            ((ApiMessage) this.instance).setSecondValue(value);
            return this;
        }

        public ApiBuilder clearSecondValue() {
            copyOnWrite();
            ((ApiMessage) this.instance).clearSecondValue();
            return this;
        }

        @Override
        public int getValuesCount() {
            return ((ApiMessage) this.instance).getValuesMap().size();
        }

        @Override
        public boolean containsValues(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return ((ApiMessage) this.instance).getValuesMap().containsKey(key);
        }

        public ApiBuilder clearValues() {
            // Clearing goes through mutableValues, so a shared or frozen map is copied before it
            // is emptied.
            copyOnWrite();
            ((ApiMessage) this.instance).mutableValues().clear();
            return this;
        }

        public ApiBuilder removeValues(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            ((ApiMessage) this.instance).mutableValues().remove(key);
            return this;
        }

        @Override
        @Deprecated
        public Map<String, Long> getValues() {
            return getValuesMap();
        }

        @Override
        public Map<String, Long> getValuesMap() {
            return Collections.unmodifiableMap(((ApiMessage) this.instance).getValuesMap());
        }

        @Override
        public long getValuesOrDefault(String key, long defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map map = ((ApiMessage) this.instance).getValuesMap();
            return map.containsKey(key) ? ((Long) map.get(key)).longValue() : defaultValue;
        }

        @Override
        public long getValuesOrThrow(String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            Map map = ((ApiMessage) this.instance).getValuesMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return ((Long) map.get(key)).longValue();
        }

        /**
         * A repeated key replaces its earlier value, as with any Map.put; the long is boxed when
         * stored.
         */
        public ApiBuilder putValues(String key, long value) {
            if (key == null) {
                throw new NullPointerException();
            }
            copyOnWrite();
            ((ApiMessage) this.instance).mutableValues().put(key, value);
            return this;
        }

        public ApiBuilder putAllValues(Map<String, Long> value) {
            // All entries are copied in one putAll, and keys already present take the new values.
            copyOnWrite();
            ((ApiMessage) this.instance).mutableValues().putAll(value);
            return this;
        }

        @Override
        public long getThirdValue() {
            return ((ApiMessage) this.instance).getThirdValue();
        }

        public ApiBuilder setThirdValue(long value) {
            copyOnWrite();
            ((ApiMessage) this.instance).setThirdValue(value);
            return this;
        }

        public ApiBuilder clearThirdValue() {
            copyOnWrite();
            ((ApiMessage) this.instance).clearThirdValue();
            return this;
        }

        @Override
        public long getFourthValue() {
            return ((ApiMessage) this.instance).getFourthValue();
        }

        public ApiBuilder setFourthValue(long value) {
            copyOnWrite();
            ((ApiMessage) this.instance).setFourthValue(value);
            return this;
        }

        public ApiBuilder clearFourthValue() {
            copyOnWrite();
            ((ApiMessage) this.instance).clearFourthValue();
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            default:
                throw new UnsupportedOperationException();
            case NEW_MUTABLE_INSTANCE:
                return new ApiMessage();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                // Only the map is frozen, because the scalar fields hold no mutable state;
                // afterwards any map write needs a fresh copy.
                this.values_.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new ApiBuilder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ApiMessage other = (ApiMessage) arg1;
                // Under the merge visitor each field keeps this side's value unless the other side
                // is marked present. The boolean uses its own value as the presence flag, so
                // merging false into true leaves true. For the longs a nonzero other value wins:
                // merging 0 into 5 keeps 5, while merging 9 into 5 gives 9.
                this.enabled_ = visitor.visitBoolean(this.enabled_, this.enabled_, other.enabled_, other.enabled_);
                this.firstValue_ = visitor.visitLong(this.firstValue_ != 0L, this.firstValue_, other.firstValue_ != 0L, other.firstValue_);
                this.secondValue_ = visitor.visitLong(this.secondValue_ != 0L, this.secondValue_, other.secondValue_ != 0L, other.secondValue_);
                // The other map's entries are merged into this one, and keys already present take
                // the other side's values.
                this.values_ = visitor.visitMap(this.values_, other.internalGetValues());
                this.thirdValue_ = visitor.visitLong(this.thirdValue_ != 0L, this.thirdValue_, other.thirdValue_ != 0L, other.thirdValue_);
                this.fourthValue_ = visitor.visitLong(this.fourthValue_ != 0L, this.fourthValue_, other.fourthValue_ != 0L, other.fourthValue_);

                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
                return this;
            case MERGE_FROM_STREAM:
                boolean done = false;
                // Reads tags until the stream ends with tag 0, or until skipField returns false on
                // an end-group tag. Example: 16 is field 2 as a varint, and 34 is field 4
                // length-delimited.
                while (!done) {
                    try {
                        int tag = ((CodedInputStream) arg0).readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                continue;
                            default:
                                // Unknown fields are skipped and not stored, so re-serializing the
                                // message drops them.
                                if (!((CodedInputStream) arg0).skipField(tag)) {
                                    done = true;
                                }
                                continue;
                            case 8:
                                this.enabled_ = ((CodedInputStream) arg0).readBool();
                                continue;
                            case 16:
                                // A field seen twice keeps the last value read, because each case
                                // simply overwrites it.
                                this.firstValue_ = ((CodedInputStream) arg0).readInt64();
                                continue;
                            case 24:
                                this.secondValue_ = ((CodedInputStream) arg0).readInt64();
                                continue;
                            case 34:
                                // The map may still be the shared empty or frozen instance, so it
                                // is copied before parseInto adds the decoded entry.
                                if (!this.values_.isMutable()) {
                                    this.values_ = this.values_.mutableCopy();
                                }
                                ApiMessage.ValuesDefaultEntryHolder.DEFAULT_ENTRY.parseInto(this.values_, (CodedInputStream) arg0, (ExtensionRegistryLite) arg1);
                                continue;
                            case 40:
                                this.thirdValue_ = ((CodedInputStream) arg0).readInt64();
                                continue;
                            case 48:
                                this.fourthValue_ = ((CodedInputStream) arg0).readInt64();
                                continue;
                        }

                    } catch (InvalidProtocolBufferException e) {
                        // Errors are wrapped in RuntimeException because dynamicMethod declares no
                        // checked exceptions; setUnfinishedMessage attaches the fields read so
                        // far.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                break;
            case GET_DEFAULT_INSTANCE:
                break;
            case GET_PARSER:
                // Double-checked locking on the volatile PARSER creates one parser lazily. The
                // inner null check stops two threads that both passed the outer check from each
                // creating a parser.
                if (PARSER == null) {
                    synchronized (ApiMessage.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
        }
        return DEFAULT_INSTANCE;
    }

    /**
     * Declared before the static block so that it already exists when makeImmutable runs, since
     * static initializers execute in textual order.
     */
    private static final ApiMessage DEFAULT_INSTANCE = new ApiMessage();
    private static volatile Parser<ApiMessage> PARSER;
    private int bitField;

    static {
        // Freezing the default's map makes any direct write to it fail, which is why the
        // map-editing paths above first take a mutable copy.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ApiMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<ApiMessage> parser() {
        // Returns the parser that dynamicMethod's GET_PARSER case creates lazily.
        return DEFAULT_INSTANCE.getParserForType();
    }
}
