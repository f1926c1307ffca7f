/*
 * Holds one protocol-buffer message with five UTF-8 string fields and one 32-bit integer, and
 * converts it to and from the protobuf wire format using the lite runtime. Apart from parsing and
 * merging, an instance changes only through the nested Builder. The Builder copies its working
 * instance before each set or clear, then calls the private setters here. writeTo and
 * getSerializedSize skip empty strings and a zero integer under the same conditions, so the cached
 * size matches the bytes written. Parsing, merging, builder creation and parser lookup all reach
 * this class through dynamicMethod, with DEFAULT_INSTANCE as the template.
 */
package com.lanrerix.im.protos;

import com.google.protobuf.GeneratedMessageLite;

public final class SauthMessage extends
        GeneratedMessageLite<SauthMessage,
                SauthMessage.Builder> implements
        SauthMessageOrBuilder {
  /**
   * Every string starts as the empty string rather than null, so the isEmpty checks in writeTo,
   * getSerializedSize and the merge visitor never see null; v_ keeps Java's default of 0.
   */
  private SauthMessage() {
    msgId_ = "";
    uid_ = "";
    sid_ = "";
    u_ = "";
    cflag_ = "";
  }
  /**
   * Field number 1 on the wire; combined with wire type 2 (length-delimited) it gives the tag (1
   * << 3) | 2 = 10 that MERGE_FROM_STREAM matches.
   */
  public static final int MSG_ID_FIELD_NUMBER = 1;
  private java.lang.String msgId_;
  /**
   * <code>string msg_id = 1;</code>
   */
  public java.lang.String getMsgId() {
    return msgId_;
  }
  /**
   * <code>string msg_id = 1;</code>
   */
  public com.google.protobuf.ByteString
      getMsgIdBytes() {
    // Encodes a new UTF-8 ByteString on every call instead of caching one; for "ab" this yields
    // two bytes.
    return com.google.protobuf.ByteString.copyFromUtf8(msgId_);
  }
  /**
   * <code>string msg_id = 1;</code>
   */
  private void setMsgId(
      java.lang.String value) {
    // Rejecting null here keeps msgId_ non-null, which the isEmpty calls in serialization and
    // merging depend on.
    if (value == null) {
      throw new NullPointerException();
    }
    
    msgId_ = value;
  }
  /**
   * <code>string msg_id = 1;</code>
   */
  private void clearMsgId() {
    
    // Resets to the default instance's value, the empty string set in the constructor, which
    // writeTo then leaves out of the output.
    msgId_ = getDefaultInstance().getMsgId();
  }
  /**
   * <code>string msg_id = 1;</code>
   */
  private void setMsgIdBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Bytes that are not valid UTF-8 are rejected before storing, so the field holds only decoded
    // text.
    checkByteStringIsUtf8(value);
    
    msgId_ = value.toStringUtf8();
  }

  /**
   * Field 2; its string tag is (2 << 3) | 2 = 18.
   */
  public static final int UID_FIELD_NUMBER = 2;
  private java.lang.String uid_;
  /**
   * <code>string uid = 2;</code>
   */
  public java.lang.String getUid() {
    return uid_;
  }
  /**
   * <code>string uid = 2;</code>
   */
  public com.google.protobuf.ByteString
      getUidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(uid_);
  }
  /**
   * <code>string uid = 2;</code>
   */
  private void setUid(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    uid_ = value;
  }
  /**
   * <code>string uid = 2;</code>
   */
  private void clearUid() {
    
    uid_ = getDefaultInstance().getUid();
  }
  /**
   * <code>string uid = 2;</code>
   */
  private void setUidBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    
    uid_ = value.toStringUtf8();
  }

  /**
   * Field 3; its string tag is (3 << 3) | 2 = 26.
   */
  public static final int SID_FIELD_NUMBER = 3;
  private java.lang.String sid_;
  /**
   * <code>string sid = 3;</code>
   */
  public java.lang.String getSid() {
    return sid_;
  }
  /**
   * <code>string sid = 3;</code>
   */
  public com.google.protobuf.ByteString
      getSidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(sid_);
  }
  /**
   * <code>string sid = 3;</code>
   */
  private void setSid(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    sid_ = value;
  }
  /**
   * <code>string sid = 3;</code>
   */
  private void clearSid() {
    
    sid_ = getDefaultInstance().getSid();
  }
  /**
   * <code>string sid = 3;</code>
   */
  private void setSidBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    
    sid_ = value.toStringUtf8();
  }

  /**
   * Field 4; its string tag is (4 << 3) | 2 = 34.
   */
  public static final int U_FIELD_NUMBER = 4;
  private java.lang.String u_;
  /**
   * <code>string u = 4;</code>
   */
  public java.lang.String getU() {
    return u_;
  }
  /**
   * <code>string u = 4;</code>
   */
  public com.google.protobuf.ByteString
      getUBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(u_);
  }
  /**
   * <code>string u = 4;</code>
   */
  private void setU(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    u_ = value;
  }
  /**
   * <code>string u = 4;</code>
   */
  private void clearU() {
    
    u_ = getDefaultInstance().getU();
  }
  /**
   * <code>string u = 4;</code>
   */
  private void setUBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    
    u_ = value.toStringUtf8();
  }

  /**
   * Field 5; its string tag is (5 << 3) | 2 = 42.
   */
  public static final int CFLAG_FIELD_NUMBER = 5;
  private java.lang.String cflag_;
  /**
   * <code>string cflag = 5;</code>
   */
  public java.lang.String getCflag() {
    return cflag_;
  }
  /**
   * <code>string cflag = 5;</code>
   */
  public com.google.protobuf.ByteString
      getCflagBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(cflag_);
  }
  /**
   * <code>string cflag = 5;</code>
   */
  private void setCflag(
      java.lang.String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    
    cflag_ = value;
  }
  /**
   * <code>string cflag = 5;</code>
   */
  private void clearCflag() {
    
    cflag_ = getDefaultInstance().getCflag();
  }
  /**
   * <code>string cflag = 5;</code>
   */
  private void setCflagBytes(
      com.google.protobuf.ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    
    cflag_ = value.toStringUtf8();
  }

  /**
   * Field 6 uses varint wire type 0, so its tag is (6 << 3) | 0 = 48.
   */
  public static final int V_FIELD_NUMBER = 6;
  private int v_;
  /**
   * <code>int32 v = 6;</code>
   */
  public int getV() {
    return v_;
  }
  /**
   * <code>int32 v = 6;</code>
   */
  private void setV(int value) {
    
    // Any int is accepted; a negative value is legal but costs ten bytes on the wire, because
    // int32 is sign-extended to a 64-bit varint.
    v_ = value;
  }
  /**
   * <code>int32 v = 6;</code>
   */
  private void clearV() {
    
    // Zero is the proto3 default, so a cleared v is omitted from the output entirely.
    v_ = 0;
  }

  @java.lang.Override
  public void writeTo(com.google.protobuf.CodedOutputStream output)
                      throws java.io.IOException {
    // Fields are written in ascending field-number order and only when they differ from their
    // default (non-empty string, non-zero int); a message with every field at its default
    // serializes to zero bytes.
    if (!msgId_.isEmpty()) {
      output.writeString(1, getMsgId());
    }
    if (!uid_.isEmpty()) {
      output.writeString(2, getUid());
    }
    if (!sid_.isEmpty()) {
      output.writeString(3, getSid());
    }
    if (!u_.isEmpty()) {
      output.writeString(4, getU());
    }
    if (!cflag_.isEmpty()) {
      output.writeString(5, getCflag());
    }
    if (v_ != 0) {
      output.writeInt32(6, v_);
    }
  }

  @java.lang.Override
  public int getSerializedSize() {
    // memoizedSerializedSize is -1 until first computed, and the cached value is returned after
    // that, so this relies on the message not changing once built; the Builder copies before every
    // write.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each condition mirrors writeTo exactly; if they diverged, a length prefix written from this
    // size would disagree with the bytes that follow. Example: msgId_ "ab" costs 1 tag + 1 length
    // + 2 bytes = 4, and v_ 5 costs 1 tag + 1 varint byte = 2, so the total is 6.
    if (!msgId_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(1, getMsgId());
    }
    if (!uid_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(2, getUid());
    }
    if (!sid_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(3, getSid());
    }
    if (!u_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(4, getU());
    }
    if (!cflag_.isEmpty()) {
      size += com.google.protobuf.CodedOutputStream
        .computeStringSize(5, getCflag());
    }
    if (v_ != 0) {
      size += com.google.protobuf.CodedOutputStream
        .computeInt32Size(6, v_);
    }
    // Caching the result lets later calls return at the early check above.
    memoizedSerializedSize = size;
    return size;
  }

  /**
   * Each parseFrom overload passes DEFAULT_INSTANCE to the library's static helper, which makes a
   * fresh instance via NEW_MUTABLE_INSTANCE and fills it through MERGE_FROM_STREAM.
   */
  public static com.lanrerix.im.protos.SauthMessage parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.SauthMessage parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.SauthMessage parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static com.lanrerix.im.protos.SauthMessage parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static com.lanrerix.im.protos.SauthMessage parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.SauthMessage parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  /**
   * Reads a varint length prefix first and parses only that many bytes, so several messages can
   * follow one another in one stream.
   */
  public static com.lanrerix.im.protos.SauthMessage parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.SauthMessage parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static com.lanrerix.im.protos.SauthMessage parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static com.lanrerix.im.protos.SauthMessage parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    // The default instance is immutable, so the builder wraps it, and the first mutating call
    // copies it before anything changes.
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(com.lanrerix.im.protos.SauthMessage prototype) {
    // Starts from the defaults and merges prototype in, so each non-default field of prototype is
    // carried into the builder.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code com.lanrerix.im.protos.SauthMessage}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.lanrerix.im.protos.SauthMessage, Builder>
      implements
      com.lanrerix.im.protos.SauthMessageOrBuilder {
    // Construct using com.lanrerix.im.protos.SauthMessage.newBuilder()
    private Builder() {
      // The working instance starts as DEFAULT_INSTANCE and is replaced by a private copy in
      // copyOnWrite before the first change.
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string msg_id = 1;</code>
     */
    public java.lang.String getMsgId() {
      // Reads go straight to the working instance without copying.
      return instance.getMsgId();
    }
    /**
     * <code>string msg_id = 1;</code>
     */
    public com.google.protobuf.ByteString
        getMsgIdBytes() {
      return instance.getMsgIdBytes();
    }
    /**
     * <code>string msg_id = 1;</code>
     */
    public Builder setMsgId(
        java.lang.String value) {
      // copyOnWrite must run before the private setter; otherwise the setter could change
      // DEFAULT_INSTANCE or a message already returned by build().
      copyOnWrite();
      instance.setMsgId(value);
      // Returning this lets setter calls be chained.
      return this;
    }
    /**
     * <code>string msg_id = 1;</code>
     */
    public Builder clearMsgId() {
      copyOnWrite();
      instance.clearMsgId();
      return this;
    }
    /**
     * <code>string msg_id = 1;</code>
     */
    public Builder setMsgIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setMsgIdBytes(value);
      return this;
    }

    /**
     * <code>string uid = 2;</code>
     */
    public java.lang.String getUid() {
      return instance.getUid();
    }
    /**
     * <code>string uid = 2;</code>
     */
    public com.google.protobuf.ByteString
        getUidBytes() {
      return instance.getUidBytes();
    }
    /**
     * <code>string uid = 2;</code>
     */
    public Builder setUid(
        java.lang.String value) {
      copyOnWrite();
      instance.setUid(value);
      return this;
    }
    /**
     * <code>string uid = 2;</code>
     */
    public Builder clearUid() {
      copyOnWrite();
      instance.clearUid();
      return this;
    }
    /**
     * <code>string uid = 2;</code>
     */
    public Builder setUidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUidBytes(value);
      return this;
    }

    /**
     * <code>string sid = 3;</code>
     */
    public java.lang.String getSid() {
      return instance.getSid();
    }
    /**
     * <code>string sid = 3;</code>
     */
    public com.google.protobuf.ByteString
        getSidBytes() {
      return instance.getSidBytes();
    }
    /**
     * <code>string sid = 3;</code>
     */
    public Builder setSid(
        java.lang.String value) {
      copyOnWrite();
      instance.setSid(value);
      return this;
    }
    /**
     * <code>string sid = 3;</code>
     */
    public Builder clearSid() {
      copyOnWrite();
      instance.clearSid();
      return this;
    }
    /**
     * <code>string sid = 3;</code>
     */
    public Builder setSidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setSidBytes(value);
      return this;
    }

    /**
     * <code>string u = 4;</code>
     */
    public java.lang.String getU() {
      return instance.getU();
    }
    /**
     * <code>string u = 4;</code>
     */
    public com.google.protobuf.ByteString
        getUBytes() {
      return instance.getUBytes();
    }
    /**
     * <code>string u = 4;</code>
     */
    public Builder setU(
        java.lang.String value) {
      copyOnWrite();
      instance.setU(value);
      return this;
    }
    /**
     * <code>string u = 4;</code>
     */
    public Builder clearU() {
      copyOnWrite();
      instance.clearU();
      return this;
    }
    /**
     * <code>string u = 4;</code>
     */
    public Builder setUBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUBytes(value);
      return this;
    }

    /**
     * <code>string cflag = 5;</code>
     */
    public java.lang.String getCflag() {
      return instance.getCflag();
    }
    /**
     * <code>string cflag = 5;</code>
     */
    public com.google.protobuf.ByteString
        getCflagBytes() {
      return instance.getCflagBytes();
    }
    /**
     * <code>string cflag = 5;</code>
     */
    public Builder setCflag(
        java.lang.String value) {
      copyOnWrite();
      instance.setCflag(value);
      return this;
    }
    /**
     * <code>string cflag = 5;</code>
     */
    public Builder clearCflag() {
      copyOnWrite();
      instance.clearCflag();
      return this;
    }
    /**
     * <code>string cflag = 5;</code>
     */
    public Builder setCflagBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setCflagBytes(value);
      return this;
    }

    /**
     * <code>int32 v = 6;</code>
     */
    public int getV() {
      return instance.getV();
    }
    /**
     * <code>int32 v = 6;</code>
     */
    public Builder setV(int value) {
      copyOnWrite();
      instance.setV(value);
      return this;
    }
    /**
     * <code>int32 v = 6;</code>
     */
    public Builder clearV() {
      copyOnWrite();
      instance.clearV();
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  protected final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    // The lite runtime reaches this class's parsing, merging, builder and parser logic through
    // this single entry point; any operation not listed falls to the exception at the end.
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.lanrerix.im.protos.SauthMessage();
      }
      case IS_INITIALIZED: {
        // No field is required, so the same non-null answer is returned whatever the field values
        // are.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Nothing needs freezing, because every field is a string or an int, with no lists or
        // nested messages.
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        // For each field the visitor receives whether this and other hold a non-default value,
        // plus both values, and returns the value to store. Under proto3 merge rules, a non-empty
        // string in other replaces this one's value, while an empty one leaves it unchanged.
        Visitor visitor = (Visitor) arg0;
        com.lanrerix.im.protos.SauthMessage other = (com.lanrerix.im.protos.SauthMessage) arg1;
        msgId_ = visitor.visitString(!msgId_.isEmpty(), msgId_,
            !other.msgId_.isEmpty(), other.msgId_);
        uid_ = visitor.visitString(!uid_.isEmpty(), uid_,
            !other.uid_.isEmpty(), other.uid_);
        sid_ = visitor.visitString(!sid_.isEmpty(), sid_,
            !other.sid_.isEmpty(), other.sid_);
        u_ = visitor.visitString(!u_.isEmpty(), u_,
            !other.u_.isEmpty(), other.u_);
        cflag_ = visitor.visitString(!cflag_.isEmpty(), cflag_,
            !other.cflag_.isEmpty(), other.cflag_);
        // v_ counts as set only when non-zero, so merging a message whose v is 0 cannot reset a
        // non-zero v here.
        v_ = visitor.visitInt(v_ != 0, v_,
            other.v_ != 0, other.v_);
        if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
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
          boolean done = false;
          while (!done) {
            // readTag returns 0 at end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                // Unknown field numbers, and known numbers with an unexpected wire type, match no
                // case below and are skipped; skipField returns false on an end-group tag, which
                // also stops parsing.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
              case 10: {
                // readStringRequireUtf8 fails on invalid UTF-8, matching the check in the byte
                // setters; a repeated tag overwrites the earlier value, so the last occurrence
                // wins.
                java.lang.String s = input.readStringRequireUtf8();

                msgId_ = s;
                break;
              }
              case 18: {
                java.lang.String s = input.readStringRequireUtf8();

                uid_ = s;
                break;
              }
              case 26: {
                java.lang.String s = input.readStringRequireUtf8();

                sid_ = s;
                break;
              }
              case 34: {
                java.lang.String s = input.readStringRequireUtf8();

                u_ = s;
                break;
              }
              case 42: {
                java.lang.String s = input.readStringRequireUtf8();

                cflag_ = s;
                break;
              }
              case 48: {

                // Tag 48 is field 6 as a varint; readInt32 keeps only its low 32 bits.
                v_ = input.readInt32();
                break;
              }
            }
          }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          // The error is wrapped in an unchecked exception because dynamicMethod declares no
          // checked ones; setUnfinishedMessage attaches the partly filled instance so what was
          // read before the failure can still be inspected.
          throw new RuntimeException(e.setUnfinishedMessage(this));
        } catch (java.io.IOException e) {
          // Plain I/O errors are first turned into InvalidProtocolBufferException, so one
          // exception type appears inside the wrapper.
          throw new RuntimeException(
              new com.google.protobuf.InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
        } finally {
        }
      }
      // MERGE_FROM_STREAM has no return of its own and falls through to here when its loop ends,
      // so it returns the default instance while the parsed values stay in this.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: the volatile PARSER lets the unlocked first check see a fully
        // built parser, and the second check inside the lock stops two threads from each creating
        // one.
        if (PARSER == null) {    synchronized (com.lanrerix.im.protos.SauthMessage.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final com.lanrerix.im.protos.SauthMessage DEFAULT_INSTANCE;
  static {
    // Built once at class load and frozen, it supplies the values that the clear methods restore
    // and serves as the template for every builder and parser.
    DEFAULT_INSTANCE = new SauthMessage();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static com.lanrerix.im.protos.SauthMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Left null until GET_PARSER first creates it.
   */
  private static volatile com.google.protobuf.Parser<SauthMessage> PARSER;

  public static com.google.protobuf.Parser<SauthMessage> parser() {
    // getParserForType reaches dynamicMethod's GET_PARSER case, which creates PARSER on first use.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
