/*
 * Holds one sync message with three int64 counters (msgLv, notifyLv, assistLv) and a
 * string-to-int64 map glvs, and converts it to and from the protobuf wire format. Callers only
 * read instances; the nested Builder changes a private copy through the private setters and hands
 * it back when built. Parsing, merging, freezing and parser creation all run through
 * dynamicMethod, which the protobuf lite base class calls with a MethodToInvoke selector. The
 * frozen DEFAULT_INSTANCE is the starting point for every builder and every parse.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class SyncCommand extends
    GeneratedMessageLite<
        SyncCommand, SyncCommand.Builder> implements
    SyncCommandOrBuilder {
  private SyncCommand() {
  }

  private int bitField0_;

  public static final int MSGLV_FIELD_NUMBER = 1;
  /**
   * Zero is both the default and the value for "not set": writeTo and getSerializedSize skip it,
   * so a message with msgLv 0 sends no field 1.
   */
  private long msgLv_;
  /**
   * <code>int64 msgLv = 1;</code>
   */
  public long getMsgLv() {
    return msgLv_;
  }
  /**
   * <code>int64 msgLv = 1;</code>
   */
  private void setMsgLv(long value) {
    
    // Reached only from Builder.setMsgLv after copyOnWrite, so a message that was already built is
    // not changed; storing 0 has the same effect as clearing.
    msgLv_ = value;
  }
  /**
   * <code>int64 msgLv = 1;</code>
   */
  private void clearMsgLv() {
    
    // Resetting to 0L makes the field identical to an unset one, so field 1 is left out of the
    // output.
    msgLv_ = 0L;
  }

  public static final int NOTIFYLV_FIELD_NUMBER = 2;
  private long notifyLv_;
  /**
   * <code>int64 notifyLv = 2;</code>
   */
  public long getNotifyLv() {
    return notifyLv_;
  }
  /**
   * <code>int64 notifyLv = 2;</code>
   */
  private void setNotifyLv(long value) {
    
    // Called only by the Builder after copyOnWrite, like the other private setters; a value of 0
    // is not written to the wire.
    notifyLv_ = value;
  }
  /**
   * <code>int64 notifyLv = 2;</code>
   */
  private void clearNotifyLv() {
    
    notifyLv_ = 0L;
  }

  public static final int GLVS_FIELD_NUMBER = 3;
  /**
   * Template entry giving the key as a string with default "" and the value as int64 with default
   * 0L; writeTo, getSerializedSize and stream parsing all encode or decode map entries through it.
   * Being a nested holder, it is initialized on first use.
   */
  private static final class GlvsDefaultEntryHolder {
    static final MapEntryLite<
        String, Long> defaultEntry =
            MapEntryLite
            .<String, Long>newDefaultInstance(
                com.google.protobuf.WireFormat.FieldType.STRING,
                "",
                com.google.protobuf.WireFormat.FieldType.INT64,
                0L);
  }
  /**
   * Starts as the shared immutable empty map, so every write must go through
   * internalGetMutableGlvs or the mutableCopy step in stream parsing.
   */
  private MapFieldLite<
      String, Long> glvs_ = MapFieldLite.emptyMapField();
  private MapFieldLite<String, Long>
  internalGetGlvs() {
    return glvs_;
  }
  private MapFieldLite<String, Long>
  internalGetMutableGlvs() {
    // An immutable map (the shared empty one, or one frozen by MAKE_IMMUTABLE) is swapped for a
    // mutable copy before any write, so the shared or frozen map is never modified.
    if (!glvs_.isMutable()) {
      glvs_ = glvs_.mutableCopy();
    }
    return glvs_;
  }

  public int getGlvsCount() {
    return internalGetGlvs().size();
  }
  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */

  public boolean containsGlvs(
      String key) {
    // Null keys are refused with NullPointerException before lookup; a key that is absent returns
    // false.
    if (key == null) { throw new NullPointerException(); }

    return internalGetGlvs().containsKey(key);
  }
  /**
   * Use {@link #getGlvsMap()} instead.
   */
  @Deprecated
  public java.util.Map<String, Long> getGlvs() {
    return getGlvsMap();
  }
  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */

  public java.util.Map<String, Long> getGlvsMap() {
    // A read-only view of the current map, not a copy; any write through it throws
    // UnsupportedOperationException.
    return java.util.Collections.unmodifiableMap(
        internalGetGlvs());
  }
  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */

  public long getGlvsOrDefault(
      String key,
      long defaultValue) {
    if (key == null) { throw new NullPointerException(); }

    java.util.Map<String, Long> map =
        internalGetGlvs();
    // With glvs {"a": 5}, key "a" returns 5 and key "b" with default 7 returns 7.
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }
  /**
   * <code>map&lt;string, int64&gt; glvs = 3;</code>
   */

  public long getGlvsOrThrow(
      String key) {
    if (key == null) { throw new NullPointerException(); }

    java.util.Map<String, Long> map =
        internalGetGlvs();
    // An absent key throws IllegalArgumentException instead of returning a default; with {"a": 5},
    // asking for "b" throws.
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  private java.util.Map<String, Long>
  getMutableGlvsMap() {
    // Private, so only the Builder, after copyOnWrite, gets a writable map.
    return internalGetMutableGlvs();
  }

  public static final int ASSISTLV_FIELD_NUMBER = 4;
  private long assistLv_;
  /**
   * <code>int64 assistLv = 4;</code>
   */
  public long getAssistLv() {
    return assistLv_;
  }
  /**
   * <code>int64 assistLv = 4;</code>
   */
  private void setAssistLv(long value) {
    
    assistLv_ = value;
  }
  /**
   * <code>int64 assistLv = 4;</code>
   */
  private void clearAssistLv() {
    
    assistLv_ = 0L;
  }

  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields are written in number order 1, 2, 3, 4, and each zero counter is skipped.
    if (msgLv_ != 0L) {
      output.writeInt64(1, msgLv_);
    }
    if (notifyLv_ != 0L) {
      output.writeInt64(2, notifyLv_);
    }
    for (java.util.Map.Entry<String, Long> entry
         : internalGetGlvs().entrySet()) {
      // Each map entry becomes its own field-3 record holding the key and the value, so {"a": 5,
      // "b": 6} writes two records, in the map's iteration order.
      GlvsDefaultEntryHolder.defaultEntry.serializeTo(output, 3, entry.getKey(), entry.getValue());
    }
    if (assistLv_ != 0L) {
      output.writeInt64(4, assistLv_);
    }
  }

  public int getSerializedSize() {
    // Cached after the first call, with -1 meaning "not yet computed"; the cache holds only
    // because a built message is not changed afterward.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (msgLv_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(1, msgLv_);
    }
    if (notifyLv_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, notifyLv_);
    }
    for (java.util.Map.Entry<String, Long> entry
         : internalGetGlvs().entrySet()) {
      // Must count exactly what writeTo emits, one field-3 record per entry, or length-prefixed
      // output would be wrong.
      size += GlvsDefaultEntryHolder.defaultEntry.computeMessageSize(3, entry.getKey(), entry.getValue());
    }
    if (assistLv_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(4, assistLv_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static SyncCommand parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Every parseFrom overload passes DEFAULT_INSTANCE as the template and reports malformed input
    // as InvalidProtocolBufferException.
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static SyncCommand parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static SyncCommand parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static SyncCommand parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static SyncCommand parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static SyncCommand parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static SyncCommand parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix first, then parses exactly that many bytes as one message.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static SyncCommand parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static SyncCommand parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static SyncCommand parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // The builder starts from the all-zero, empty-map default instance.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(SyncCommand prototype) {
    // Copies the prototype's fields into a fresh builder through the same merge path used by
    // VISIT.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        SyncCommand, Builder> implements
      SyncCommandOrBuilder {
    // Construct using com.lanrerix.im.protos.SyncCommand.newBuilder()
    private Builder() {
      // The builder wraps an instance taken from the default; copyOnWrite gives it a private copy
      // before the first change.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>int64 msgLv = 1;</code>
     */
    public long getMsgLv() {
      return instance.getMsgLv();
    }
    /**
     * <code>int64 msgLv = 1;</code>
     */
    public Builder setMsgLv(long value) {
      // copyOnWrite must come before each change so that messages already built from this builder
      // keep their values.
      copyOnWrite();
      instance.setMsgLv(value);
      return this;
    }
    /**
     * <code>int64 msgLv = 1;</code>
     */
    public Builder clearMsgLv() {
      copyOnWrite();
      instance.clearMsgLv();
      return this;
    }

    /**
     * <code>int64 notifyLv = 2;</code>
     */
    public long getNotifyLv() {
      return instance.getNotifyLv();
    }
    /**
     * <code>int64 notifyLv = 2;</code>
     */
    public Builder setNotifyLv(long value) {
      copyOnWrite();
      instance.setNotifyLv(value);
      return this;
    }
    /**
     * <code>int64 notifyLv = 2;</code>
     */
    public Builder clearNotifyLv() {
      copyOnWrite();
      instance.clearNotifyLv();
      return this;
    }

    public int getGlvsCount() {
      // Reads go straight to the current instance and need no copyOnWrite, because they change
      // nothing.
      return instance.getGlvsMap().size();
    }
    /**
     * <code>map&lt;string, int64&gt; glvs = 3;</code>
     */

    public boolean containsGlvs(
        String key) {
      if (key == null) { throw new NullPointerException(); }

      return instance.getGlvsMap().containsKey(key);
    }
    /**
     * <code>map&lt;string, int64&gt; glvs = 3;</code>
     */
    public Builder clearGlvs() {
      copyOnWrite();
      // getMutableGlvsMap swaps in a mutable copy if needed, so clearing never touches the shared
      // empty map.
      instance.getMutableGlvsMap().clear();
      return this;
    }
    /**
     * <code>map&lt;string, int64&gt; glvs = 3;</code>
     */

    public Builder removeGlvs(
        String key) {
      if (key == null) { throw new NullPointerException(); }

      copyOnWrite();
      // Removing a key that is absent leaves the map unchanged and throws nothing.
      instance.getMutableGlvsMap().remove(key);
      return this;
    }
    /**
     * Use {@link #getGlvsMap()} instead.
     */
    @Deprecated
    public java.util.Map<String, Long> getGlvs() {
      return getGlvsMap();
    }
    /**
     * <code>map&lt;string, int64&gt; glvs = 3;</code>
     */
    public java.util.Map<String, Long> getGlvsMap() {
      return java.util.Collections.unmodifiableMap(
          instance.getGlvsMap());
    }
    /**
     * <code>map&lt;string, int64&gt; glvs = 3;</code>
     */

    public long getGlvsOrDefault(
        String key,
        long defaultValue) {
      if (key == null) { throw new NullPointerException(); }

      java.util.Map<String, Long> map = instance.getGlvsMap();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     * <code>map&lt;string, int64&gt; glvs = 3;</code>
     */

    public long getGlvsOrThrow(
        String key) {
      if (key == null) { throw new NullPointerException(); }

      java.util.Map<String, Long> map = instance.getGlvsMap();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    public Builder putGlvs(
        String key,
        long value) {
      if (key == null) { throw new NullPointerException(); }

      copyOnWrite();
      // An existing key is overwritten, so putGlvs("a", 1) and then putGlvs("a", 2) leaves {"a":
      // 2}.
      instance.getMutableGlvsMap().put(key, value);
      return this;
    }

    public Builder putAllGlvs(
        java.util.Map<String, Long> values) {
      copyOnWrite();
      // Incoming entries replace existing keys: {"a": 1} merged with {"a": 2, "b": 3} gives {"a":
      // 2, "b": 3}.
      instance.getMutableGlvsMap().putAll(values);
      return this;
    }

    /**
     * <code>int64 assistLv = 4;</code>
     */
    public long getAssistLv() {
      return instance.getAssistLv();
    }
    /**
     * <code>int64 assistLv = 4;</code>
     */
    public Builder setAssistLv(long value) {
      copyOnWrite();
      instance.setAssistLv(value);
      return this;
    }
    /**
     * <code>int64 assistLv = 4;</code>
     */
    public Builder clearAssistLv() {
      copyOnWrite();
      instance.clearAssistLv();
      return this;
    }

  }
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    // The protobuf lite base class asks for each operation through this switch; a selector not
    // handled here ends in UnsupportedOperationException.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new SyncCommand();
      }
      case IS_INITIALIZED: {
        // A non-null result reports the message as initialized; there are no required fields to
        // check.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Freezing the map is the only work needed, because the counters are plain longs.
        glvs_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        SyncCommand other = (SyncCommand) arg1;
        // Each side counts as present only when non-zero; in a merge, a non-zero other value wins.
        // With this msgLv 3, other 0 gives 3 and other 9 gives 9.
        msgLv_ = visitor.visitLong(msgLv_ != 0L, msgLv_,
            other.msgLv_ != 0L, other.msgLv_);
        notifyLv_ = visitor.visitLong(notifyLv_ != 0L, notifyLv_,
            other.notifyLv_ != 0L, other.notifyLv_);
        // In a merge, the other map's entries are added to this one, and the other side's value
        // wins on a shared key.
        glvs_= visitor.visitMap(glvs_, other.internalGetGlvs());
        assistLv_ = visitor.visitLong(assistLv_ != 0L, assistLv_,
            other.assistLv_ != 0L, other.assistLv_);
        if (visitor == MergeFromVisitor
            .INSTANCE) {
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        try {
          boolean done = false;
          while (!done) {
            // A tag packs field number and wire type as (field << 3) | type; 0 means end of input.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown fields are skipped and not kept; skipField returning false (an end-group
                // tag) also stops the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              // 8 is field 1 with varint type 0, that is (1 << 3) | 0; 16 and 32 likewise select
              // fields 2 and 4.
              case 8: {

                msgLv_ = input.readInt64();
                break;
              }
              case 16: {

                notifyLv_ = input.readInt64();
                break;
              }
              // 26 is field 3 with length-delimited type 2, that is (3 << 3) | 2; each such record
              // adds one map entry, and a repeated key overwrites the earlier value.
              case 26: {
                if (!glvs_.isMutable()) {
                  glvs_ = glvs_.mutableCopy();
                }
                GlvsDefaultEntryHolder.defaultEntry.parseInto(glvs_, input, extensionRegistry);
                break;
              }
              case 32: {

                assistLv_ = input.readInt64();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // The parse error is wrapped in a RuntimeException and carries the partly filled
          // message.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (IOException e) {
          // Other I/O failures are first turned into InvalidProtocolBufferException, so callers
          // get one kind of parse error.
          throw new RuntimeException(
              new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
        // After parsing, falls through to return the default instance.
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking on the volatile PARSER builds at most one parser, even with
        // concurrent first calls.
        if (PARSER == null) {    synchronized (SyncCommand.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<SyncCommand>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final SyncCommand DEFAULT_INSTANCE;
  static {
    // makeImmutable runs the MAKE_IMMUTABLE branch, so the shared default's map cannot be changed
    // by anyone who holds it.
    DEFAULT_INSTANCE = new SyncCommand();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static SyncCommand getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<SyncCommand> PARSER;

  public static Parser<SyncCommand> parser() {
    // Returns the same lazily created parser that GET_PARSER hands out.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
