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
 * Protobuf type {@code GMsgCommand}
 */
public  final class GMsgCommand extends
        GeneratedMessageLite<GMsgCommand, GMsgCommand.Builder> implements
        // @@protoc_insertion_point(message_implements:GMsgCommand)
        GMsgCommandOrBuilder {
  /**
   * Fields start at their proto3 defaults. atList_ begins as the shared immutable empty list,
   * which is copied on the first add.
   */
  private GMsgCommand() {
    from_ = "";
    gid_ = "";
    atList_ = emptyProtobufList();
  }
  private int bitField0_;
  private int gMsgCase_ = 0;
  private Object gMsg_;
  /**
   * Each constant's number is the field number of that oneof member, which is the value gMsgCase_
   * stores. GMSG_NOT_SET is 0.
   */
  public enum GMsgCase implements Internal.EnumLite {
    TEXTMSG(7),
    IMGMSG(8),
    PROXYMSG(9),
    GIFMSG(10),
    EMOMSG(11),
    GMSG_NOT_SET(0);
    private final int value;
    private GMsgCase(int value) {
      this.value = value;
    }
    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static GMsgCase valueOf(int value) {
      return forNumber(value);
    }

    public static GMsgCase forNumber(int value) {
      switch (value) {
        case 7: return TEXTMSG;
        case 8: return IMGMSG;
        case 9: return PROXYMSG;
        case 10: return GIFMSG;
        case 11: return EMOMSG;
        case 0: return GMSG_NOT_SET;
        // Returns null for numbers outside the oneof. The shown code only ever stores 0 or 7 to 11
        // in gMsgCase_.
        default: return null;
      }
    }
    @Override
    public int getNumber() {
      return this.value;
    }
  };

  @Override
  public GMsgCase
  getGMsgCase() {
    return GMsgCase.forNumber(
        gMsgCase_);
  }

  /**
   * gMsgCase_ 0 and gMsg_ null always go together. Every setter below likewise sets the case and
   * the value as a pair.
   */
  private void clearGMsg() {
    gMsgCase_ = 0;
    gMsg_ = null;
  }

  public static final int TYPE_FIELD_NUMBER = 1;
  private int type_;
  /**
   * <code>.Type type = 1;</code>
   * @return The enum numeric value on the wire for type.
   */
  public int getTypeValue() {
    return type_;
  }
  /**
   * <code>.Type type = 1;</code>
   * @return The type.
   */
  public Type getType() {
    // Numbers outside Type, whether set through setTypeValue or read from the wire, map to
    // UNRECOGNIZED. getTypeValue still returns the raw number.
    Type result = Type.forNumber(type_);
    return result == null ? Type.UNRECOGNIZED : result;
  }
  /**
   * <code>.Type type = 1;</code>
   * @param value The enum numeric value on the wire for type to set.
   */
  private void setTypeValue(int value) {
    // Any int is accepted and written as-is, even one that Type has no constant for.
    type_ = value;
  }
  /**
   * <code>.Type type = 1;</code>
   * @param value The type to set.
   */
  private void setType(Type value) {
    if (value == null) {
      throw new NullPointerException();
    }

    // Type.UNRECOGNIZED reports -1, so passing it stores -1. writeTo then emits that as a 10-byte
    // varint after a 1-byte tag.
    type_ = value.getNumber();
  }
  /**
   * <code>.Type type = 1;</code>
   */
  private void clearType() {

    type_ = 0;
  }

  public static final int FROM_FIELD_NUMBER = 2;
  private String from_;
  /**
   * <code>string from = 2;</code>
   * @return The from.
   */
  public String getFrom() {
    return from_;
  }
  /**
   * <code>string from = 2;</code>
   * @return The bytes for from.
   */
  public ByteString
      getFromBytes() {
    // Encodes a fresh ByteString on every call; nothing is cached.
    return ByteString.copyFromUtf8(from_);
  }
  /**
   * <code>string from = 2;</code>
   * @param value The from to set.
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

    from_ = getDefaultInstance().getFrom();
  }
  /**
   * <code>string from = 2;</code>
   * @param value The bytes for from to set.
   */
  private void setFromBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Invalid UTF-8 throws here, before from_ is touched, so a failed call leaves the old value in
    // place.
    checkByteStringIsUtf8(value);

    from_ = value.toStringUtf8();
  }

  public static final int GID_FIELD_NUMBER = 3;
  private String gid_;
  /**
   * <code>string gid = 3;</code>
   * @return The gid.
   */
  public String getGid() {
    return gid_;
  }
  /**
   * <code>string gid = 3;</code>
   * @return The bytes for gid.
   */
  public ByteString
      getGidBytes() {
    return ByteString.copyFromUtf8(gid_);
  }
  /**
   * <code>string gid = 3;</code>
   * @param value The gid to set.
   */
  private void setGid(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    gid_ = value;
  }
  /**
   * <code>string gid = 3;</code>
   */
  private void clearGid() {

    gid_ = getDefaultInstance().getGid();
  }
  /**
   * <code>string gid = 3;</code>
   * @param value The bytes for gid to set.
   */
  private void setGidBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Invalid UTF-8 throws here, before gid_ is touched, so a failed call leaves the old value in
    // place.
    checkByteStringIsUtf8(value);

    gid_ = value.toStringUtf8();
  }

  public static final int ATLIST_FIELD_NUMBER = 4;
  private Internal.ProtobufList<String> atList_;
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   * @return A list containing the atList.
   */
  public List<String>
      getAtListList() {
    // Returns the backing list itself, not a copy. Once the message is made immutable, the list
    // cannot be changed through this reference.
    return atList_;
  }
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   * @return The count of atList.
   */
  public int getAtListCount() {
    return atList_.size();
  }
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   * @param index The index of the element to return.
   * @return The atList at the given index.
   */
  public String getAtList(int index) {
    return atList_.get(index);
  }
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   * @param index The index of the value to return.
   * @return The bytes of the atList at the given index.
   */
  public ByteString
      getAtListBytes(int index) {
    return ByteString.copyFromUtf8(atList_.get(index));
  }
  /**
   * An immutable list (the constructor's empty list, or one frozen by makeImmutable) is copied on
   * the first write. Later writes reuse that copy.
   */
  private void ensureAtListIsMutable() {
    if (!atList_.isModifiable()) {
      atList_ =
          GeneratedMessageLite.mutableCopy(atList_);
       }
  }
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   * @param index The index to set the value at.
   * @param value The atList to set.
   */
  private void setAtList(
      int index, String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureAtListIsMutable();
    atList_.set(index, value);
  }
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   * @param value The atList to add.
   */
  private void addAtList(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureAtListIsMutable();
    atList_.add(value);
  }
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   * @param values The atList to add.
   */
  private void addAllAtList(
      Iterable<String> values) {
    ensureAtListIsMutable();
    com.google.protobuf.AbstractMessageLite
        .addAll(values, atList_);
  }
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   */
  private void clearAtList() {
    // Swaps in the shared empty list rather than clearing in place, so the next add copies it
    // again.
    atList_ = emptyProtobufList();
  }
  /**
   * <pre>
   * @的人
   * </pre>
   *
   * <code>repeated string atList = 4;</code>
   * @param value The bytes of the atList to add.
   */
  private void addAtListBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    ensureAtListIsMutable();
    atList_.add(value.toStringUtf8());
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 5;
  private long timestamp_;
  /**
   * <code>int64 timestamp = 5;</code>
   * @return The timestamp.
   */
  public long getTimestamp() {
    return timestamp_;
  }
  /**
   * <code>int64 timestamp = 5;</code>
   * @param value The timestamp to set.
   */
  private void setTimestamp(long value) {

    timestamp_ = value;
  }
  /**
   * <code>int64 timestamp = 5;</code>
   */
  private void clearTimestamp() {

    timestamp_ = 0L;
  }

  public static final int LV_FIELD_NUMBER = 6;
  private long lv_;
  /**
   * <code>int64 lv = 6;</code>
   * @return The lv.
   */
  public long getLv() {
    return lv_;
  }
  /**
   * <code>int64 lv = 6;</code>
   * @param value The lv to set.
   */
  private void setLv(long value) {

    lv_ = value;
  }
  /**
   * <code>int64 lv = 6;</code>
   */
  private void clearLv() {

    lv_ = 0L;
  }

  public static final int TEXTMSG_FIELD_NUMBER = 7;
  /**
   * <pre>
   * 各种消息
   * </pre>
   *
   * <code>.TextMsg textMsg = 7;</code>
   * @return The textMsg.
   */
  public TextMsg getTextMsg() {
    // Returns the TextMsg default instance, never null, when the oneof is unset or holds another
    // case.
    if (gMsgCase_ == 7) {
      return (TextMsg) gMsg_;
    }
    return TextMsg.getDefaultInstance();
  }
  /**
   * <pre>
   * 各种消息
   * </pre>
   *
   * <code>.TextMsg textMsg = 7;</code>
   */
  private void setTextMsg(TextMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    gMsg_ = value;
    gMsgCase_ = 7;
  }
  /**
   * <pre>
   * 各种消息
   * </pre>
   *
   * <code>.TextMsg textMsg = 7;</code>
   */
  private void setTextMsg(
      TextMsg.Builder builderForValue) {
    gMsg_ = builderForValue.build();
    gMsgCase_ = 7;
  }
  /**
   * <pre>
   * 各种消息
   * </pre>
   *
   * <code>.TextMsg textMsg = 7;</code>
   */
  @SuppressWarnings("unused")
  private void mergeTextMsg(TextMsg value) {
    // Merges only into a TextMsg that is already held and is not the shared default instance
    // (compared by identity). In every other case, value replaces gMsg_ outright, dropping any
    // other case.
    if (gMsgCase_ == 7 &&
        gMsg_ != TextMsg.getDefaultInstance()) {
      gMsg_ = TextMsg.newBuilder((TextMsg) gMsg_)
          .mergeFrom(value).buildPartial();
    } else {
      gMsg_ = value;
    }
    gMsgCase_ = 7;
  }
  /**
   * <pre>
   * 各种消息
   * </pre>
   *
   * <code>.TextMsg textMsg = 7;</code>
   */
  private void clearTextMsg() {
    // Clears only when TextMsg is the active case. If another case is set, it is left untouched.
    if (gMsgCase_ == 7) {
      gMsgCase_ = 0;
      gMsg_ = null;
    }
  }

  public static final int IMGMSG_FIELD_NUMBER = 8;
  /**
   * <code>.ImgMsg imgMsg = 8;</code>
   * @return The imgMsg.
   */
  public ImgMsg getImgMsg() {
    if (gMsgCase_ == 8) {
      return (ImgMsg) gMsg_;
    }
    return ImgMsg.getDefaultInstance();
  }
  /**
   * <code>.ImgMsg imgMsg = 8;</code>
   */
  private void setImgMsg(ImgMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    gMsg_ = value;
    gMsgCase_ = 8;
  }
  /**
   * <code>.ImgMsg imgMsg = 8;</code>
   */
  private void setImgMsg(
      ImgMsg.Builder builderForValue) {
    gMsg_ = builderForValue.build();
    gMsgCase_ = 8;
  }
  /**
   * <code>.ImgMsg imgMsg = 8;</code>
   */
  @SuppressWarnings("unused")
  private void mergeImgMsg(ImgMsg value) {
    if (gMsgCase_ == 8 &&
        gMsg_ != ImgMsg.getDefaultInstance()) {
      gMsg_ = ImgMsg.newBuilder((ImgMsg) gMsg_)
          .mergeFrom(value).buildPartial();
    } else {
      gMsg_ = value;
    }
    gMsgCase_ = 8;
  }
  /**
   * <code>.ImgMsg imgMsg = 8;</code>
   */
  private void clearImgMsg() {
    if (gMsgCase_ == 8) {
      gMsgCase_ = 0;
      gMsg_ = null;
    }
  }

  public static final int PROXYMSG_FIELD_NUMBER = 9;
  /**
   * <code>.ProxyMsg proxyMsg = 9;</code>
   * @return The proxyMsg.
   */
  public ProxyMsg getProxyMsg() {
    if (gMsgCase_ == 9) {
      return (ProxyMsg) gMsg_;
    }
    return ProxyMsg.getDefaultInstance();
  }
  /**
   * <code>.ProxyMsg proxyMsg = 9;</code>
   */
  private void setProxyMsg(ProxyMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    gMsg_ = value;
    gMsgCase_ = 9;
  }
  /**
   * <code>.ProxyMsg proxyMsg = 9;</code>
   */
  private void setProxyMsg(
      ProxyMsg.Builder builderForValue) {
    gMsg_ = builderForValue.build();
    gMsgCase_ = 9;
  }
  /**
   * <code>.ProxyMsg proxyMsg = 9;</code>
   */
  @SuppressWarnings("unused")
  private void mergeProxyMsg(ProxyMsg value) {
    if (gMsgCase_ == 9 &&
        gMsg_ != ProxyMsg.getDefaultInstance()) {
      gMsg_ = ProxyMsg.newBuilder((ProxyMsg) gMsg_)
          .mergeFrom(value).buildPartial();
    } else {
      gMsg_ = value;
    }
    gMsgCase_ = 9;
  }
  /**
   * <code>.ProxyMsg proxyMsg = 9;</code>
   */
  private void clearProxyMsg() {
    if (gMsgCase_ == 9) {
      gMsgCase_ = 0;
      gMsg_ = null;
    }
  }

  public static final int GIFMSG_FIELD_NUMBER = 10;
  /**
   * <code>.GifMsg gifMsg = 10;</code>
   * @return The gifMsg.
   */
  public GifMsg getGifMsg() {
    if (gMsgCase_ == 10) {
      return (GifMsg) gMsg_;
    }
    return GifMsg.getDefaultInstance();
  }
  /**
   * <code>.GifMsg gifMsg = 10;</code>
   */
  private void setGifMsg(GifMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    gMsg_ = value;
    gMsgCase_ = 10;
  }
  /**
   * <code>.GifMsg gifMsg = 10;</code>
   */
  private void setGifMsg(
      GifMsg.Builder builderForValue) {
    gMsg_ = builderForValue.build();
    gMsgCase_ = 10;
  }
  /**
   * <code>.GifMsg gifMsg = 10;</code>
   */
  @SuppressWarnings("unused")
  private void mergeGifMsg(GifMsg value) {
    if (gMsgCase_ == 10 &&
        gMsg_ != GifMsg.getDefaultInstance()) {
      gMsg_ = GifMsg.newBuilder((GifMsg) gMsg_)
          .mergeFrom(value).buildPartial();
    } else {
      gMsg_ = value;
    }
    gMsgCase_ = 10;
  }
  /**
   * <code>.GifMsg gifMsg = 10;</code>
   */
  private void clearGifMsg() {
    if (gMsgCase_ == 10) {
      gMsgCase_ = 0;
      gMsg_ = null;
    }
  }

  public static final int EMOMSG_FIELD_NUMBER = 11;
  /**
   * <code>.EmoMsg emoMsg = 11;</code>
   * @return The emoMsg.
   */
  public EmoMsg getEmoMsg() {
    if (gMsgCase_ == 11) {
      return (EmoMsg) gMsg_;
    }
    return EmoMsg.getDefaultInstance();
  }
  /**
   * <code>.EmoMsg emoMsg = 11;</code>
   */
  private void setEmoMsg(EmoMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    gMsg_ = value;
    gMsgCase_ = 11;
  }
  /**
   * <code>.EmoMsg emoMsg = 11;</code>
   */
  private void setEmoMsg(
      EmoMsg.Builder builderForValue) {
    gMsg_ = builderForValue.build();
    gMsgCase_ = 11;
  }
  /**
   * <code>.EmoMsg emoMsg = 11;</code>
   */
  @SuppressWarnings("unused")
  private void mergeEmoMsg(EmoMsg value) {
    if (gMsgCase_ == 11 &&
        gMsg_ != EmoMsg.getDefaultInstance()) {
      gMsg_ = EmoMsg.newBuilder((EmoMsg) gMsg_)
          .mergeFrom(value).buildPartial();
    } else {
      gMsg_ = value;
    }
    gMsgCase_ = 11;
  }
  /**
   * <code>.EmoMsg emoMsg = 11;</code>
   */
  private void clearEmoMsg() {
    if (gMsgCase_ == 11) {
      gMsgCase_ = 0;
      gMsg_ = null;
    }
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Values equal to the proto3 default are not written: type 0 (TEXT), empty strings and zero
    // numbers are all omitted. A reader then sees them as the defaults.
    if (type_ != Type.TEXT.getNumber()) {
      output.writeEnum(1, type_);
    }
    if (!from_.isEmpty()) {
      output.writeString(2, getFrom());
    }
    if (!gid_.isEmpty()) {
      output.writeString(3, getGid());
    }
    // Each element is written with its own tag, empty strings included. An empty list writes
    // nothing.
    for (int i = 0; i < atList_.size(); i++) {
      output.writeString(4, atList_.get(i));
    }
    if (timestamp_ != 0L) {
      output.writeInt64(5, timestamp_);
    }
    if (lv_ != 0L) {
      output.writeInt64(6, lv_);
    }
    // gMsgCase_ holds a single number, so at most one of these branches writes.
    if (gMsgCase_ == 7) {
      output.writeMessage(7, (TextMsg) gMsg_);
    }
    if (gMsgCase_ == 8) {
      output.writeMessage(8, (ImgMsg) gMsg_);
    }
    if (gMsgCase_ == 9) {
      output.writeMessage(9, (ProxyMsg) gMsg_);
    }
    if (gMsgCase_ == 10) {
      output.writeMessage(10, (GifMsg) gMsg_);
    }
    if (gMsgCase_ == 11) {
      output.writeMessage(11, (EmoMsg) gMsg_);
    }
  }

  @Override
  public int getSerializedSize() {
    // The size is cached after the first call, with -1 meaning not yet computed. The cache assumes
    // the fields no longer change afterwards.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    // Each condition here must match the one in writeTo, or the computed size won't equal the
    // bytes actually written.
    if (type_ != Type.TEXT.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, type_);
    }
    if (!from_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, getFrom());
    }
    if (!gid_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getGid());
    }
    {
      int dataSize = 0;
      for (int i = 0; i < atList_.size(); i++) {
        dataSize += CodedOutputStream
          .computeStringSizeNoTag(atList_.get(i));
      }
      size += dataSize;
      // one tag byte per element
      size += 1 * getAtListList().size();
    }
    if (timestamp_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(5, timestamp_);
    }
    if (lv_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(6, lv_);
    }
    if (gMsgCase_ == 7) {
      size += CodedOutputStream
        .computeMessageSize(7, (TextMsg) gMsg_);
    }
    if (gMsgCase_ == 8) {
      size += CodedOutputStream
        .computeMessageSize(8, (ImgMsg) gMsg_);
    }
    if (gMsgCase_ == 9) {
      size += CodedOutputStream
        .computeMessageSize(9, (ProxyMsg) gMsg_);
    }
    if (gMsgCase_ == 10) {
      size += CodedOutputStream
        .computeMessageSize(10, (GifMsg) gMsg_);
    }
    if (gMsgCase_ == 11) {
      size += CodedOutputStream
        .computeMessageSize(11, (EmoMsg) gMsg_);
    }
    memoizedSerializedSize = size;
    return size;
  }

  public static GMsgCommand parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static GMsgCommand parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GMsgCommand parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static GMsgCommand parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static GMsgCommand parseFrom(InputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static GMsgCommand parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static GMsgCommand parseDelimitedFrom(InputStream input)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static GMsgCommand parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static GMsgCommand parseFrom(
      CodedInputStream input)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static GMsgCommand parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(GMsgCommand prototype) {
    // Starts from the default instance and merges prototype into it. Any field left zero or empty
    // in prototype therefore stays at its default.
    return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Protobuf type {@code GMsgCommand}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
        GMsgCommand, Builder> implements
      // @@protoc_insertion_point(builder_implements:GMsgCommand)
      GMsgCommandOrBuilder {
    // Construct using com.lanrerix.im.protos.GMsgCommand.newBuilder()
    private Builder() {
      // Starts from the frozen DEFAULT_INSTANCE. copyOnWrite in each setter gives the builder its
      // own instance before anything is changed.
      super(DEFAULT_INSTANCE);
    }

    @Override
    public GMsgCase
        getGMsgCase() {
      return instance.getGMsgCase();
    }

    public Builder clearGMsg() {
      copyOnWrite();
      instance.clearGMsg();
      return this;
    }


    /**
     * <code>.Type type = 1;</code>
     * @return The enum numeric value on the wire for type.
     */
    @Override
    public int getTypeValue() {
      return instance.getTypeValue();
    }
    /**
     * <code>.Type type = 1;</code>
     * @param value The enum numeric value on the wire for type to set.
     * @return This builder for chaining.
     */
    public Builder setTypeValue(int value) {
      copyOnWrite();
      instance.setTypeValue(value);
      return this;
    }
    /**
     * <code>.Type type = 1;</code>
     * @return The type.
     */
    @Override
    public Type getType() {
      return instance.getType();
    }
    /**
     * <code>.Type type = 1;</code>
     * @param value The type to set.
     * @return This builder for chaining.
     */
    public Builder setType(Type value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }
    /**
     * <code>.Type type = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearType() {
      copyOnWrite();
      instance.clearType();
      return this;
    }

    /**
     * <code>string from = 2;</code>
     * @return The from.
     */
    @Override
    public String getFrom() {
      return instance.getFrom();
    }
    /**
     * <code>string from = 2;</code>
     * @return The bytes for from.
     */
    @Override
    public ByteString
        getFromBytes() {
      return instance.getFromBytes();
    }
    /**
     * <code>string from = 2;</code>
     * @param value The from to set.
     * @return This builder for chaining.
     */
    public Builder setFrom(
        String value) {
      copyOnWrite();
      instance.setFrom(value);
      return this;
    }
    /**
     * <code>string from = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearFrom() {
      copyOnWrite();
      instance.clearFrom();
      return this;
    }
    /**
     * <code>string from = 2;</code>
     * @param value The bytes for from to set.
     * @return This builder for chaining.
     */
    public Builder setFromBytes(
        ByteString value) {
      copyOnWrite();
      instance.setFromBytes(value);
      return this;
    }

    /**
     * <code>string gid = 3;</code>
     * @return The gid.
     */
    @Override
    public String getGid() {
      return instance.getGid();
    }
    /**
     * <code>string gid = 3;</code>
     * @return The bytes for gid.
     */
    @Override
    public ByteString
        getGidBytes() {
      return instance.getGidBytes();
    }
    /**
     * <code>string gid = 3;</code>
     * @param value The gid to set.
     * @return This builder for chaining.
     */
    public Builder setGid(
        String value) {
      copyOnWrite();
      instance.setGid(value);
      return this;
    }
    /**
     * <code>string gid = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearGid() {
      copyOnWrite();
      instance.clearGid();
      return this;
    }
    /**
     * <code>string gid = 3;</code>
     * @param value The bytes for gid to set.
     * @return This builder for chaining.
     */
    public Builder setGidBytes(
        ByteString value) {
      copyOnWrite();
      instance.setGidBytes(value);
      return this;
    }

    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @return A list containing the atList.
     */
    @Override
    public List<String>
        getAtListList() {
      // Wrapped so that callers cannot change the builder's list without going through
      // copyOnWrite.
      return Collections.unmodifiableList(
          instance.getAtListList());
    }
    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @return The count of atList.
     */
    @Override
    public int getAtListCount() {
      return instance.getAtListCount();
    }    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @param index The index of the element to return.
     * @return The atList at the given index.
     */
    @Override
    public String getAtList(int index) {
      return instance.getAtList(index);
    }
    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @param index The index of the value to return.
     * @return The bytes of the atList at the given index.
     */
    @Override
    public ByteString
        getAtListBytes(int index) {
      return instance.getAtListBytes(index);
    }
    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @param index The index to set the value at.
     * @param value The atList to set.
     * @return This builder for chaining.
     */
    public Builder setAtList(
        int index, String value) {
      copyOnWrite();
      instance.setAtList(index, value);
      return this;
    }
    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @param value The atList to add.
     * @return This builder for chaining.
     */
    public Builder addAtList(
        String value) {
      copyOnWrite();
      instance.addAtList(value);
      return this;
    }
    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @param values The atList to add.
     * @return This builder for chaining.
     */
    public Builder addAllAtList(
        Iterable<String> values) {
      copyOnWrite();
      instance.addAllAtList(values);
      return this;
    }
    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearAtList() {
      copyOnWrite();
      instance.clearAtList();
      return this;
    }
    /**
     * <pre>
     * @的人
     * </pre>
     *
     * <code>repeated string atList = 4;</code>
     * @param value The bytes of the atList to add.
     * @return This builder for chaining.
     */
    public Builder addAtListBytes(
        ByteString value) {
      copyOnWrite();
      instance.addAtListBytes(value);
      return this;
    }

    /**
     * <code>int64 timestamp = 5;</code>
     * @return The timestamp.
     */
    @Override
    public long getTimestamp() {
      return instance.getTimestamp();
    }
    /**
     * <code>int64 timestamp = 5;</code>
     * @param value The timestamp to set.
     * @return This builder for chaining.
     */
    public Builder setTimestamp(long value) {
      copyOnWrite();
      instance.setTimestamp(value);
      return this;
    }
    /**
     * <code>int64 timestamp = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearTimestamp() {
      copyOnWrite();
      instance.clearTimestamp();
      return this;
    }

    /**
     * <code>int64 lv = 6;</code>
     * @return The lv.
     */
    @Override
    public long getLv() {
      return instance.getLv();
    }
    /**
     * <code>int64 lv = 6;</code>
     * @param value The lv to set.
     * @return This builder for chaining.
     */
    public Builder setLv(long value) {
      copyOnWrite();
      instance.setLv(value);
      return this;
    }
    /**
     * <code>int64 lv = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearLv() {
      copyOnWrite();
      instance.clearLv();
      return this;
    }

    /**
     * <pre>
     * 各种消息
     * </pre>
     *
     * <code>.TextMsg textMsg = 7;</code>
     * @return The textMsg.
     */
    @Override
    public TextMsg getTextMsg() {
      return instance.getTextMsg();
    }
    /**
     * <pre>
     * 各种消息
     * </pre>
     *
     * <code>.TextMsg textMsg = 7;</code>
     */
    public Builder setTextMsg(TextMsg value) {
      copyOnWrite();
      instance.setTextMsg(value);
      return this;
      }
    /**
     * <pre>
     * 各种消息
     * </pre>
     *
     * <code>.TextMsg textMsg = 7;</code>
     */
    public Builder setTextMsg(
        TextMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setTextMsg(builderForValue);
      return this;
    }
    /**
     * <pre>
     * 各种消息
     * </pre>
     *
     * <code>.TextMsg textMsg = 7;</code>
     */
    public Builder mergeTextMsg(TextMsg value) {
      copyOnWrite();
      instance.mergeTextMsg(value);
      return this;
    }
    /**
     * <pre>
     * 各种消息
     * </pre>
     *
     * <code>.TextMsg textMsg = 7;</code>
     */
    public Builder clearTextMsg() {
      copyOnWrite();
      instance.clearTextMsg();
      return this;
    }

    /**
     * <code>.ImgMsg imgMsg = 8;</code>
     * @return The imgMsg.
     */
    @Override
    public ImgMsg getImgMsg() {
      return instance.getImgMsg();
    }
    /**
     * <code>.ImgMsg imgMsg = 8;</code>
     */
    public Builder setImgMsg(ImgMsg value) {
      copyOnWrite();
      instance.setImgMsg(value);
      return this;
      }
    /**
     * <code>.ImgMsg imgMsg = 8;</code>
     */
    public Builder setImgMsg(
        ImgMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setImgMsg(builderForValue);
      return this;
    }
    /**
     * <code>.ImgMsg imgMsg = 8;</code>
     */
    public Builder mergeImgMsg(ImgMsg value) {
      copyOnWrite();
      instance.mergeImgMsg(value);
      return this;
    }
    /**
     * <code>.ImgMsg imgMsg = 8;</code>
     */
    public Builder clearImgMsg() {
      copyOnWrite();
      instance.clearImgMsg();
      return this;
    }

    /**
     * <code>.ProxyMsg proxyMsg = 9;</code>
     * @return The proxyMsg.
     */
    @Override
    public ProxyMsg getProxyMsg() {
      return instance.getProxyMsg();
    }
    /**
     * <code>.ProxyMsg proxyMsg = 9;</code>
     */
    public Builder setProxyMsg(ProxyMsg value) {
      copyOnWrite();
      instance.setProxyMsg(value);
      return this;
      }
    /**
     * <code>.ProxyMsg proxyMsg = 9;</code>
     */
    public Builder setProxyMsg(
        ProxyMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setProxyMsg(builderForValue);
      return this;
    }
    /**
     * <code>.ProxyMsg proxyMsg = 9;</code>
     */
    public Builder mergeProxyMsg(ProxyMsg value) {
      copyOnWrite();
      instance.mergeProxyMsg(value);
      return this;
    }
    /**
     * <code>.ProxyMsg proxyMsg = 9;</code>
     */
    public Builder clearProxyMsg() {
      copyOnWrite();
      instance.clearProxyMsg();
      return this;
    }

    /**
     * <code>.GifMsg gifMsg = 10;</code>
     * @return The gifMsg.
     */
    @Override
    public GifMsg getGifMsg() {
      return instance.getGifMsg();
    }
    /**
     * <code>.GifMsg gifMsg = 10;</code>
     */
    public Builder setGifMsg(GifMsg value) {
      copyOnWrite();
      instance.setGifMsg(value);
      return this;
      }
    /**
     * <code>.GifMsg gifMsg = 10;</code>
     */
    public Builder setGifMsg(
        GifMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setGifMsg(builderForValue);
      return this;
    }
    /**
     * <code>.GifMsg gifMsg = 10;</code>
     */
    public Builder mergeGifMsg(GifMsg value) {
      copyOnWrite();
      instance.mergeGifMsg(value);
      return this;
    }
    /**
     * <code>.GifMsg gifMsg = 10;</code>
     */
    public Builder clearGifMsg() {
      copyOnWrite();
      instance.clearGifMsg();
      return this;
    }

    /**
     * <code>.EmoMsg emoMsg = 11;</code>
     * @return The emoMsg.
     */
    @Override
    public EmoMsg getEmoMsg() {
      return instance.getEmoMsg();
    }
    /**
     * <code>.EmoMsg emoMsg = 11;</code>
     */
    public Builder setEmoMsg(EmoMsg value) {
      copyOnWrite();
      instance.setEmoMsg(value);
      return this;
      }
    /**
     * <code>.EmoMsg emoMsg = 11;</code>
     */
    public Builder setEmoMsg(
        EmoMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setEmoMsg(builderForValue);
      return this;
    }
    /**
     * <code>.EmoMsg emoMsg = 11;</code>
     */
    public Builder mergeEmoMsg(EmoMsg value) {
      copyOnWrite();
      instance.mergeEmoMsg(value);
      return this;
    }
    /**
     * <code>.EmoMsg emoMsg = 11;</code>
     */
    public Builder clearEmoMsg() {
      copyOnWrite();
      instance.clearEmoMsg();
      return this;
    }

    // @@protoc_insertion_point(builder_scope:GMsgCommand)
  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new GMsgCommand();
      }
      // Always answers with a non-null value, whatever the arguments. No field of this message is
      // checked for initialization.
      case IS_INITIALIZED: {
        return DEFAULT_INSTANCE;
      }
      // Only atList_ needs freezing, since the other fields are strings, numbers or already-built
      // messages.
      case MAKE_IMMUTABLE: {
        atList_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case VISIT: {
        Visitor visitor = (Visitor) arg0;
        GMsgCommand other = (GMsgCommand) arg1;
        // Proto3 scalars have no presence, so zero counts as unset. In a merge, other's type
        // replaces ours only when other's is non-zero, and the lines below follow the same rule
        // for strings and longs.
        type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
        from_ = visitor.visitString(!from_.isEmpty(), from_, !other.from_.isEmpty(), other.from_);
        gid_ = visitor.visitString(!gid_.isEmpty(), gid_, !other.gid_.isEmpty(), other.gid_);
        atList_= visitor.visitList(atList_, other.atList_);
        timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
        lv_ = visitor.visitLong(lv_ != 0L, lv_, other.lv_ != 0L, other.lv_);
        // The switch is on other's case. visitOneofMessage is told whether this instance already
        // holds that same case, so same-case messages merge and a different case is replaced.
        switch (other.getGMsgCase()) {
          case TEXTMSG:
            gMsg_ = visitor.visitOneofMessage(
                gMsgCase_ == 7, gMsg_, other.gMsg_);
            break;
          case IMGMSG:
            gMsg_ = visitor.visitOneofMessage(
                gMsgCase_ == 8, gMsg_, other.gMsg_);
            break;
          case PROXYMSG:
            gMsg_ = visitor.visitOneofMessage(
                gMsgCase_ == 9, gMsg_, other.gMsg_);
            break;
          case GIFMSG:
            gMsg_ = visitor.visitOneofMessage(
                gMsgCase_ == 10, gMsg_, other.gMsg_);
            break;
          case EMOMSG:
            gMsg_ = visitor.visitOneofMessage(
                gMsgCase_ == 11, gMsg_, other.gMsg_);
            break;
          case GMSG_NOT_SET:
            visitor.visitOneofNotSet(gMsgCase_ != 0);
            break;
        }
        // The visitor does not set the case number itself. In a merge it is copied from other only
        // when other has a case set; otherwise this instance keeps its own case and gMsg_.
        if (visitor == MergeFromVisitor
            .INSTANCE) {
          if (other.gMsgCase_ != 0) {
            gMsgCase_ = other.gMsgCase_;
          }
          bitField0_ |= other.bitField0_;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
        boolean done = false;
        while (!done) {
          try {
            // Tags follow field_number << 3 | wire_type. Tags 8, 40 and 48 are varint fields 1, 5
            // and 6, and tags 18, 26 and 34 are length-delimited fields 2, 3 and 4.
            int tag = input.readTag();
            switch (tag) {
              // readTag returns 0 at the end of input, which ends the loop.
              case 0:
                done = true;
                break;
              case 8: {
                // The raw number is kept even when Type has no constant for it, so unknown values
                // survive a round trip. getType reports such values as UNRECOGNIZED.
                int rawValue = input.readEnum();

                type_ = rawValue;
                break;
              }
              case 18: {
                // Bytes that are not valid UTF-8 make this throw InvalidProtocolBufferException
                // instead of storing a mangled string.
                String s = input.readStringRequireUtf8();

                from_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                gid_ = s;
                break;
              }
              case 34: {
                String s = input.readStringRequireUtf8();
                // The list may still be the shared immutable one from the constructor or from
                // DEFAULT_INSTANCE, so it is copied before the first add. Later elements append to
                // that copy.
                if (!atList_.isModifiable()) {
                  atList_ =
                      GeneratedMessageLite.mutableCopy(atList_);
                }
                atList_.add(s);
                break;
              }
              case 40: {

                timestamp_ = input.readInt64();
                break;
              }
              case 48: {

                lv_ = input.readInt64();
                break;
              }
              // Tag 58 is field 7, length-delimited (7 << 3 | 2). If a TextMsg is already held,
              // the one just read is merged on top of it, so a field repeated on the wire
              // accumulates and later values win. If another case was held, it is simply replaced.
              case 58: {
                TextMsg.Builder subBuilder = null;
                if (gMsgCase_ == 7) {
                  subBuilder = ((TextMsg) gMsg_).toBuilder();
                }
                gMsg_ =
                    input.readMessage(
                        TextMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((TextMsg) gMsg_);
                  gMsg_ = subBuilder.buildPartial();
                }
                gMsgCase_ = 7;
                break;
              }
              // Tag 66 is field 8, length-delimited (8 << 3 | 2). It merges into an ImgMsg already
              // held and otherwise replaces whatever case was set.
              case 66: {
                ImgMsg.Builder subBuilder = null;
                if (gMsgCase_ == 8) {
                  subBuilder = ((ImgMsg) gMsg_).toBuilder();
                }
                gMsg_ =
                    input.readMessage(
                        ImgMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((ImgMsg) gMsg_);
                  gMsg_ = subBuilder.buildPartial();
                }
                gMsgCase_ = 8;
                break;
              }
              // Tag 74 is field 9, length-delimited (9 << 3 | 2). It merges into a ProxyMsg
              // already held and otherwise replaces whatever case was set.
              case 74: {
                ProxyMsg.Builder subBuilder = null;
                if (gMsgCase_ == 9) {
                  subBuilder = ((ProxyMsg) gMsg_).toBuilder();
                }
                gMsg_ =
                    input.readMessage(
                        ProxyMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((ProxyMsg) gMsg_);
                  gMsg_ = subBuilder.buildPartial();
                }
                gMsgCase_ = 9;
                break;
              }
              // Tag 82 is field 10, length-delimited (10 << 3 | 2). It merges into a GifMsg
              // already held and otherwise replaces whatever case was set.
              case 82: {
                GifMsg.Builder subBuilder = null;
                if (gMsgCase_ == 10) {
                  subBuilder = ((GifMsg) gMsg_).toBuilder();
                }
                gMsg_ =
                    input.readMessage(
                        GifMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((GifMsg) gMsg_);
                  gMsg_ = subBuilder.buildPartial();
                }
                gMsgCase_ = 10;
                break;
              }
              // Tag 90 is field 11, length-delimited (11 << 3 | 2). It merges into an EmoMsg
              // already held and otherwise replaces whatever case was set.
              case 90: {
                EmoMsg.Builder subBuilder = null;
                if (gMsgCase_ == 11) {
                  subBuilder = ((EmoMsg) gMsg_).toBuilder();
                }
                gMsg_ =
                    input.readMessage(
                        EmoMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((EmoMsg) gMsg_);
                  gMsg_ = subBuilder.buildPartial();
                }
                gMsgCase_ = 11;
                break;
              }
              default: {
                // Unknown fields are skipped and not kept. skipField returns false on an end-group
                // tag, which also ends the loop.
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // dynamicMethod declares no checked exceptions, so parse errors are wrapped unchecked.
            // The partly filled instance is attached as the unfinished message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O failures are first turned into InvalidProtocolBufferException, so callers
            // see one error type that carries the partial message.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM has no return of its own and falls through to here once its loop ends,
      // so it also returns DEFAULT_INSTANCE. The parsed values are left in this instance, not in
      // the return value.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking. PARSER is volatile, so only one parser is ever published, and
        // later calls skip the lock.
        if (PARSER == null) {    synchronized (GMsgCommand.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<GMsgCommand>(
                  DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
      default:
        // Any other operation is not supported by this message.
        throw new UnsupportedOperationException();
    }
  }


  // @@protoc_insertion_point(class_scope:GMsgCommand)
  private static final GMsgCommand DEFAULT_INSTANCE;
  static {
    // The default instance is frozen at class load, which makes its atList_ immutable. Every
    // Builder starts from it, so copyOnWrite and the list copy in ensureAtListIsMutable are what
    // keep it unchanged.
    DEFAULT_INSTANCE = new GMsgCommand();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static GMsgCommand getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Created lazily by GET_PARSER and shared by all callers.
   */
  private static volatile Parser<GMsgCommand> PARSER;

  public static Parser<GMsgCommand> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  /**
   * Protobuf enum {@code GMsgCommand.Type}
   */
  public enum Type implements Internal.EnumLite {
    TEXT(0),
    IMG(1),
    PROXY(2),
    GIF(3),
    EMO(4),
    /**
     * forNumber never returns this constant; it only comes from getType, for a number that Type
     * doesn't know.
     */
    UNRECOGNIZED(-1);

    public static final int TEXT_VALUE = 0;
    public static final int IMG_VALUE = 1;
    public static final int PROXY_VALUE = 2;
    public static final int GIF_VALUE = 3;
    public static final int EMO_VALUE = 4;

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The number of the enum to look for.
     * @return The enum associated with the given number.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static Type valueOf(int value) {
      return forNumber(value);
    }

    public static Type forNumber(int value) {
      switch (value) {
        case 0: return TEXT;
        case 1: return IMG;
        case 2: return PROXY;
        case 3: return GIF;
        case 4: return EMO;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<Type>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        Type> internalValueMap =
          new Internal.EnumLiteMap<Type>() {
            @Override
            public Type findValueByNumber(int number) {
              // Returns null for unknown numbers, the same as forNumber.
              return Type.forNumber(number);
            }
          };

    private final int value;

    private Type(int value) {
      this.value = value;
    }
  }
}
