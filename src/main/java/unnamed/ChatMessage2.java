/*
 * Holds one chat message record in protobuf lite form: a kind number, a title, a subtitle, a list
 * of tags, a timestamp, a sequence number, and at most one of six payload messages kept in a
 * single content slot tagged by contentCase. Callers change values only through
 * ChatMessageBuilder, whose setters copy the underlying instance on write and then call the
 * private setters here. A built message is written by writeTo and sized by getSerializedSize.
 * Parsing enters through the static from* methods, which pass DEFAULT_INSTANCE to the library, and
 * the library then drives dynamicMethod to create, merge and freeze instances. Fields equal to
 * their zero value are left off the wire.
 */
package unnamed;

import com.lanrerix.im.protos.EmoMsg;
import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.ProxyMsg;
import com.lanrerix.im.protos.TextMsg;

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
 * Messages are changed only through the builder, since every setter is private. The content and
 * contentCase pair acts as a union: contentCase is the field number (7 to 12) of the payload held.
 * Each typed getter casts content only when the case matches, and otherwise returns that type's
 * default instance.
 */
public final class ChatMessage2 extends GeneratedMessageLite<
    ChatMessage2, ChatMessage2.ChatMessageBuilder> implements
    ChatMessageOrBuilder {
  private ChatMessage2() {
  }

  /**
   * Wire numbers for the message kind stored in type_. forNumber never produces UNRECOGNIZED (-1);
   * getType substitutes it when type_ holds a number outside 0 to 5.
   */
  public enum MessageType
      implements Internal.EnumLite {
    TEXT(0),
    IMG(1),
    PROXY(2),
    GIF(3),
    EMO(4),
    STORY(5),
    UNRECOGNIZED(-1),
    ;

    public static final int TEXT_VALUE = 0;
    public static final int IMG_VALUE = 1;
    public static final int PROXY_VALUE = 2;
    public static final int GIF_VALUE = 3;
    public static final int EMO_VALUE = 4;
    public static final int STORY_VALUE = 5;

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static MessageType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Any number outside 0 to 5, including -1, yields null rather than UNRECOGNIZED, so callers
     * must handle null.
     */
    public static MessageType forNumber(int value) {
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
        case 5:
          return STORY;
        default:
          return null;
      }
    }

    public static Internal.EnumLiteMap<MessageType>
    internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup object handed to the library for enum decoding. It only delegates to forNumber, so it
     * also returns null for unknown numbers.
     */
    private static final Internal.EnumLiteMap<
        MessageType> internalValueMap =
          new Internal.EnumLiteMap<MessageType>() {
            @Override
            public MessageType findValueByNumber(int number) {
              return MessageType.forNumber(number);
            }
          };

    private final int value;

    private MessageType(int value) {
      this.value = value;
    }
  }

  /**
   * Each constant's number equals the field number of the payload it names, so a stored
   * contentCase value maps straight to a constant. GMSG_NOT_SET uses 0, the value contentCase
   * holds when no payload is set.
   */
  public enum ContentCase
      implements Internal.EnumLite {
    TEXTMSG(7),
    IMGMSG(8),
    PROXYMSG(9),
    GIFMSG(10),
    EMOMSG(11),
    STORYMSG(12),
    GMSG_NOT_SET(0);
    private final int value;
    private ContentCase(int value) {
      this.value = value;
    }
    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ContentCase valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Numbers 1 to 6 and anything above 12 return null, because those field numbers are not
     * payload fields.
     */
    public static ContentCase forNumber(int value) {
      switch (value) {
        case 7: return TEXTMSG;
        case 8: return IMGMSG;
        case 9: return PROXYMSG;
        case 10: return GIFMSG;
        case 11: return EMOMSG;
        case 12: return STORYMSG;
        case 0: return GMSG_NOT_SET;
        default: return null;
      }
    }
    @Override
    public int getNumber() {
      return this.value;
    }
  };

  @Override
  public ContentCase
      getContentCase() {
    return ContentCase.forNumber(
        contentCase);
  }

  /**
   * Drops whichever payload is held, whatever its type. The per-type clear methods, by contrast,
   * act only when their own case is current.
   */
  private void clearContent() {
    contentCase = 0;
    content = null;
  }

  /**
   * OR-ed with the other message's bits when dynamicMethod merges with MergeFromVisitor.
   */
  private int bitField;
  // field number of the message held in content, 0 when none is set
  private int contentCase = 0;
  /**
   * Payload object for the current contentCase, or null when contentCase is 0. Its runtime type
   * must match the case, because the getters, writeTo and getSerializedSize all cast it by case
   * number.
   */
  private Object content;
  public static final int TYPE_FIELD_NUMBER = 1;
  /**
   * Raw enum number kept as an int, so numbers MessageType does not define survive parsing and
   * re-serialization unchanged.
   */
  private int type_;
  @Override
  public int getTypeValue() {
    return type_;
  }
  @Override
  public MessageType getType() {
    // Example: type_ 3 gives GIF, while type_ 9 gives UNRECOGNIZED even though getTypeValue still
    // returns 9.
    MessageType result = MessageType.forNumber(type_);
    return result == null ? MessageType.UNRECOGNIZED : result;
  }
  private void setTypeValue(int value) {
      type_ = value;
  }
  private void setType(MessageType value) {
    if (value == null) {
      throw new NullPointerException();
    }

    type_ = value.getNumber();
  }
  private void clearType() {

    type_ = 0;
  }

  public static final int TITLE_FIELD_NUMBER = 2;
  private String title_ = "";
  @Override
  public String getTitle() {
    return title_;
  }
  @Override
  public ByteString
      getTitleBytes() {
    // Encodes the current string as UTF-8 on every call, so each call builds a new ByteString.
    return ByteString.copyFromUtf8(title_);
  }
  private void setTitle(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    title_ = value;
  }
  private void clearTitle() {

    // The default instance's title is the empty string, which writeTo treats as absent.
    title_ = getDefaultInstance().getTitle();
  }
  private void setTitleBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Rejects bytes that are not valid UTF-8 before decoding them into the string field.
    checkByteStringIsUtf8(value);

    title_ = value.toStringUtf8();
  }

  public static final int SUBTITLE_FIELD_NUMBER = 3;
  private String subtitle_ = "";
  @Override
  public String getSubtitle() {
    return subtitle_;
  }
  @Override
  public ByteString
      getSubtitleBytes() {
    return ByteString.copyFromUtf8(subtitle_);
  }
  private void setSubtitle(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }

    subtitle_ = value;
  }
  private void clearSubtitle() {

    // Resets to the empty string of the default instance, so the subtitle is then omitted from
    // output.
    subtitle_ = getDefaultInstance().getSubtitle();
  }
  private void setSubtitleBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);

    subtitle_ = value.toStringUtf8();
  }

  public static final int TAGS_FIELD_NUMBER = 4;
  /**
   * Starts as the shared empty list. ensureTagsIsMutable swaps in a private copy before the first
   * write, so the shared list itself is never changed.
   */
  private Internal.ProtobufList<String> tags_ =
      GeneratedMessageLite.emptyProtobufList();
  @Override
  public List<String>
      getTagsList() {
    // Returns the backing list itself. After MAKE_IMMUTABLE that list refuses changes, so callers
    // of a built message cannot alter its tags.
    return tags_;
  }
  @Override
  public int getTagsCount() {
    return tags_.size();
  }
  @Override
  public String getTags(int index) {
    // An index outside 0 to getTagsCount() - 1 throws IndexOutOfBoundsException from the list.
    return tags_.get(index);
  }
  @Override
  public ByteString
      getTagsBytes(int index) {
    return ByteString.copyFromUtf8(
          tags_.get(index));
  }
  private void ensureTagsIsMutable() {
    // The shared empty list and lists frozen by makeImmutable are not modifiable, so a copy is
    // made once and later writes reuse it.
    if (!tags_.isModifiable()) {
      tags_ = GeneratedMessageLite.mutableCopy(tags_);
    }
  }
  private void setTags(
      int index, String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureTagsIsMutable();
    tags_.set(index, value);
  }
  private void addTags(
      String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    ensureTagsIsMutable();
    tags_.add(value);
  }
  private void addAllTags(
      Iterable<String> values) {
    ensureTagsIsMutable();
    // Appends each element in iteration order to the now private list.
    AbstractMessageLite.addAll(
        values, tags_);
  }
  private void clearTags() {
    // Replaces the list rather than emptying it, so a list shared with another instance is left as
    // it was.
    tags_ = GeneratedMessageLite.emptyProtobufList();
  }
  private void addTagsBytes(
      ByteString value) {
    if (value == null) {
      throw new NullPointerException();
    }
    checkByteStringIsUtf8(value);
    ensureTagsIsMutable();
    tags_.add(value.toStringUtf8());
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 5;
  /**
   * Zero means unset: writeTo skips it and getSerializedSize counts nothing for it. The sequence
   * field below follows the same rule.
   */
  private long timestamp_;
  @Override
  public long getTimestamp() {
    return timestamp_;
  }
  private void setTimestamp(long value) {

    timestamp_ = value;
  }
  private void clearTimestamp() {

    timestamp_ = 0L;
  }

  public static final int SEQUENCE_FIELD_NUMBER = 6;
  private long sequence_;
  @Override
  public long getSequence() {
    return sequence_;
  }
  private void setSequence(long value) {

    sequence_ = value;
  }
  private void clearSequence() {

    sequence_ = 0L;
  }

  public static final int TEXT_MSG_FIELD_NUMBER = 7;
  @Override
  public TextMsg getTextMsg() {
    // Returns the payload only when it is a TextMsg. When another payload or none is set, the
    // empty default TextMsg comes back, never null.
    if (contentCase == 7) {
      return (TextMsg) content;
    }
    return TextMsg.getDefaultInstance();
  }
  private void setTextMsg(TextMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // Setting any payload replaces whatever payload was held before, because all six kinds share
    // the single content slot.
    content = value;
    contentCase = 7;
  }
  private void setTextMsg(TextMsg.Builder builderForValue) {
    // There is no null check here: a null builder fails with NullPointerException at the build
    // call.
    content = builderForValue.build();
    contentCase = 7;
  }
  private void mergeTextMsg(TextMsg value) {
    // Merges into the held TextMsg only when one is held and it is not the shared default object;
    // otherwise value simply becomes the payload. Example: with an ImgMsg held, mergeTextMsg(t)
    // discards the image and stores t with case 7.
    if (contentCase == 7 &&
        content != TextMsg.getDefaultInstance()) {
      content = TextMsg.newBuilder((TextMsg) content).mergeFrom(value).buildPartial();
    } else {
      content = value;
    }
    contentCase = 7;
  }
  private void clearTextMsg() {
    // Does nothing when a different payload is current, so clearing the text payload never removes
    // an ImgMsg.
    if (contentCase == 7) {
      contentCase = 0;
      content = null;
    }
  }

  /**
   * The image payload follows the same get, set, merge and clear rules as the text payload, keyed
   * on case 8.
   */
  public static final int IMG_MSG_FIELD_NUMBER = 8;
  @Override
  public ImgMsg getImgMsg() {
    if (contentCase == 8) {
      return (ImgMsg) content;
    }
    return ImgMsg.getDefaultInstance();
  }
  private void setImgMsg(ImgMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    content = value;
    contentCase = 8;
  }
  private void setImgMsg(ImgMsg.Builder builderForValue) {
    content = builderForValue.build();
    contentCase = 8;
  }
  private void mergeImgMsg(ImgMsg value) {
    if (contentCase == 8 &&
        content != ImgMsg.getDefaultInstance()) {
      content = ImgMsg.newBuilder((ImgMsg) content).mergeFrom(value).buildPartial();
    } else {
      content = value;
    }
    contentCase = 8;
  }
  private void clearImgMsg() {
    if (contentCase == 8) {
      contentCase = 0;
      content = null;
    }
  }

  /**
   * The proxy payload uses the same rules keyed on case 9; the GIF, emoji and story payloads below
   * use cases 10, 11 and 12.
   */
  public static final int PROXY_MSG_FIELD_NUMBER = 9;
  @Override
  public ProxyMsg getProxyMsg() {
    if (contentCase == 9) {
      return (ProxyMsg) content;
    }
    return ProxyMsg.getDefaultInstance();
  }
  private void setProxyMsg(ProxyMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    content = value;
    contentCase = 9;
  }
  private void setProxyMsg(ProxyMsg.Builder builderForValue) {
    content = builderForValue.build();
    contentCase = 9;
  }
  private void mergeProxyMsg(ProxyMsg value) {
    if (contentCase == 9 &&
        content != ProxyMsg.getDefaultInstance()) {
      content = ProxyMsg.newBuilder((ProxyMsg) content).mergeFrom(value).buildPartial();
    } else {
      content = value;
    }
    contentCase = 9;
  }
  private void clearProxyMsg() {
    if (contentCase == 9) {
      contentCase = 0;
      content = null;
    }
  }

  public static final int GIF_MSG_FIELD_NUMBER = 10;
  @Override
  public GifMsg getGifMsg() {
    if (contentCase == 10) {
      return (GifMsg) content;
    }
    return GifMsg.getDefaultInstance();
  }
  private void setGifMsg(GifMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    content = value;
    contentCase = 10;
  }
  private void setGifMsg(GifMsg.Builder builderForValue) {
    content = builderForValue.build();
    contentCase = 10;
  }
  private void mergeGifMsg(GifMsg value) {
    if (contentCase == 10 &&
        content != GifMsg.getDefaultInstance()) {
      content = GifMsg.newBuilder((GifMsg) content).mergeFrom(value).buildPartial();
    } else {
      content = value;
    }
    contentCase = 10;
  }
  private void clearGifMsg() {
    if (contentCase == 10) {
      contentCase = 0;
      content = null;
    }
  }

  public static final int EMO_MSG_FIELD_NUMBER = 11;
  @Override
  public EmoMsg getEmoMsg() {
    if (contentCase == 11) {
      return (EmoMsg) content;
    }
    return EmoMsg.getDefaultInstance();
  }
  private void setEmoMsg(EmoMsg value) {
    if (value == null) {
      throw new NullPointerException();
    }
    content = value;
    contentCase = 11;
  }
  private void setEmoMsg(EmoMsg.Builder builderForValue) {
    content = builderForValue.build();
    contentCase = 11;
  }
  private void mergeEmoMsg(EmoMsg value) {
    if (contentCase == 11 &&
        content != EmoMsg.getDefaultInstance()) {
      content = EmoMsg.newBuilder((EmoMsg) content).mergeFrom(value).buildPartial();
    } else {
      content = value;
    }
    contentCase = 11;
  }
  private void clearEmoMsg() {
    if (contentCase == 11) {
      contentCase = 0;
      content = null;
    }
  }

  public static final int STORY_MSG_FIELD_NUMBER = 12;
  @Override
  public StoryMessage getStoryMsg() {
    if (contentCase == 12) {
      return (StoryMessage) content;
    }
    return StoryMessage.getDefaultInstance();
  }
  private void setStoryMsg(StoryMessage value) {
    if (value == null) {
      throw new NullPointerException();
    }
    content = value;
    contentCase = 12;
  }
  private void setStoryMsg(StoryMessage.StoryMsgBuilder builderForValue) {
    content = builderForValue.build();
    contentCase = 12;
  }
  private void mergeStoryMsg(StoryMessage value) {
    if (contentCase == 12 &&
        content != StoryMessage.getDefaultInstance()) {
      content = StoryMessage.newBuilder((StoryMessage) content).mergeFrom(value).buildPartial();
    } else {
      content = value;
    }
    contentCase = 12;
  }
  private void clearStoryMsg() {
    if (contentCase == 12) {
      contentCase = 0;
      content = null;
    }
  }

  @Override
  public void writeTo(CodedOutputStream output)
      throws java.io.IOException {
    // Fields are written in field-number order, and each scalar or string equal to its zero value
    // is left out. TEXT has number 0, so a TEXT message writes no field 1 at all.
    if (type_ != MessageType.TEXT.getNumber()) {
      output.writeEnum(1, type_);
    }
    if (!title_.isEmpty()) {
      output.writeString(2, getTitle());
    }
    if (!subtitle_.isEmpty()) {
      output.writeString(3, getSubtitle());
    }
    // Each tag is written as its own field 4 record, even an empty string, so empty tags still
    // appear on the wire.
    for (int i = 0; i < tags_.size(); i++) {
      output.writeString(4, tags_.get(i));
    }
    if (timestamp_ != 0L) {
      output.writeInt64(5, timestamp_);
    }
    if (sequence_ != 0L) {
      output.writeInt64(6, sequence_);
    }
    // At most one of these six checks matches, since contentCase holds a single number.
    if (contentCase == 7) {
      output.writeMessage(7, (TextMsg) content);
    }
    if (contentCase == 8) {
      output.writeMessage(8, (ImgMsg) content);
    }
    if (contentCase == 9) {
      output.writeMessage(9, (ProxyMsg) content);
    }
    if (contentCase == 10) {
      output.writeMessage(10, (GifMsg) content);
    }
    if (contentCase == 11) {
      output.writeMessage(11, (EmoMsg) content);
    }
    if (contentCase == 12) {
      output.writeMessage(12, (StoryMessage) content);
    }
  }

  @Override
  public int getSerializedSize() {
    // A cached value other than -1 is returned directly; this relies on a built message no longer
    // changing.
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if (type_ != MessageType.TEXT.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(1, type_);
    }
    if (!title_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(2, getTitle());
    }
    if (!subtitle_.isEmpty()) {
      size += CodedOutputStream
        .computeStringSize(3, getSubtitle());
    }
    {
      // Tag byte 34 fits in one varint byte, so each tag costs its length-prefixed string plus 1.
      // Example: tags "ab" and "c" give dataSize (1+2)+(1+1)=5, plus 2 tag bytes, adding 7 in
      // total.
      int dataSize = 0;
      for (int i = 0; i < tags_.size(); i++) {
        dataSize += CodedOutputStream
          .computeStringSizeNoTag(tags_.get(i));
      }
      size += dataSize;
      size += 1 * getTagsList().size();
    }
    if (timestamp_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(5, timestamp_);
    }
    if (sequence_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(6, sequence_);
    }
    if (contentCase == 7) {
      size += CodedOutputStream
        .computeMessageSize(7, (TextMsg) content);
    }
    if (contentCase == 8) {
      size += CodedOutputStream
        .computeMessageSize(8, (ImgMsg) content);
    }
    if (contentCase == 9) {
      size += CodedOutputStream
        .computeMessageSize(9, (ProxyMsg) content);
    }
    if (contentCase == 10) {
      size += CodedOutputStream
        .computeMessageSize(10, (GifMsg) content);
    }
    if (contentCase == 11) {
      size += CodedOutputStream
        .computeMessageSize(11, (EmoMsg) content);
    }
    if (contentCase == 12) {
      size += CodedOutputStream
        .computeMessageSize(12, (StoryMessage) content);
    }
    // Stored so that later calls skip the recount.
    memoizedSerializedSize = size;
    return size;
  }

  public static ChatMessage2 fromByteString(
      ByteString data)
      throws InvalidProtocolBufferException {
    // Parses against DEFAULT_INSTANCE, which only supplies the message type. Malformed input
    // raises InvalidProtocolBufferException.
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ChatMessage2 fromByteStringWithRegistry(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Same as fromByteString, but the registry is passed down to the payload parsers for any
    // extensions they read.
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ChatMessage2 fromBytes(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static ChatMessage2 fromBytesWithRegistry(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  /**
   * Reads the stream to its end as one message; I/O failures surface as IOException.
   */
  public static ChatMessage2 fromInputStream(InputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ChatMessage2 fromInputStreamWithRegistry(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ChatMessage2 fromDelimitedInputStream(InputStream input)
      throws IOException {
    // Reads a varint length prefix first and then exactly that many bytes, so several messages can
    // follow one another in one stream.
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static ChatMessage2  fromDelimitedInputStreamWithRegistry(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static ChatMessage2 fromCodedInputStream(CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static ChatMessage2 fromCodedInputStreamWithRegistry(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ChatMessageBuilder newBuilder() {
    // Each builder starts from the frozen default and gets its own copy on first write.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static ChatMessageBuilder newBuilder(ChatMessage2 prototype) {
    // Copies the prototype's set fields onto a fresh default-based builder; the prototype itself
    // is left unchanged.
    return (ChatMessageBuilder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }

  /**
   * Every mutator calls copyOnWrite first, then the message's private setter on instance, and
   * returns this for chaining. Getters read instance directly without copying.
   */
  public static final class ChatMessageBuilder extends
      GeneratedMessageLite.Builder<
        ChatMessage2, ChatMessageBuilder> implements
      ChatMessageOrBuilder {
    private ChatMessageBuilder() {
      super(DEFAULT_INSTANCE);
    }


    @Override
    public ContentCase
        getContentCase() {
      return instance.getContentCase();
    }

    public ChatMessageBuilder clearContent() {
      // Copying before the change keeps messages already returned by build from seeing later
      // edits.
      copyOnWrite();
      instance.clearContent();
      return this;
    }


    @Override
    public int getTypeValue() {
      return instance.getTypeValue();
    }
    /**
     * Accepts any int, including numbers MessageType does not define; getType then reports
     * UNRECOGNIZED.
     */
    public ChatMessageBuilder setTypeValue(int value) {
      copyOnWrite();
      instance.setTypeValue(value);
      return this;
    }
    @Override
    public MessageType getType() {
      return instance.getType();
    }
    /**
     * Passing null throws NullPointerException from the private setter, after copyOnWrite has
     * already run.
     */
    public ChatMessageBuilder setType(MessageType value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }
    public ChatMessageBuilder clearType() {
      copyOnWrite();
      instance.clearType();
      return this;
    }

    @Override
    public String getTitle() {
      return instance.getTitle();
    }
    @Override
    public ByteString
        getTitleBytes() {
      return instance.getTitleBytes();
    }
    public ChatMessageBuilder setTitle(
        String value) {
      copyOnWrite();
      instance.setTitle(value);
      return this;
    }
    public ChatMessageBuilder clearTitle() {
      copyOnWrite();
      instance.clearTitle();
      return this;
    }
    public ChatMessageBuilder setTitleBytes(
        ByteString value) {
      copyOnWrite();
      instance.setTitleBytes(value);
      return this;
    }

    @Override
    public String getSubtitle() {
      return instance.getSubtitle();
    }
    @Override
    public ByteString
        getSubtitleBytes() {
      return instance.getSubtitleBytes();
    }
    public ChatMessageBuilder setSubtitle(
        String value) {
      copyOnWrite();
      instance.setSubtitle(value);
      return this;
    }
    public ChatMessageBuilder clearSubtitle() {
      copyOnWrite();
      instance.clearSubtitle();
      return this;
    }
    public ChatMessageBuilder setSubtitleBytes(
        ByteString value) {
      copyOnWrite();
      instance.setSubtitleBytes(value);
      return this;
    }

    @Override
    public List<String>
        getTagsList() {
      // Wrapped so that callers cannot edit the instance's list without going through copyOnWrite.
      return Collections.unmodifiableList(
          instance.getTagsList());
    }
    @Override
    public int getTagsCount() {
      return instance.getTagsCount();
    }
    @Override
    public String getTags(int index) {
      return instance.getTags(index);
    }
    @Override
    public ByteString
        getTagsBytes(int index) {
      return instance.getTagsBytes(index);
    }
    public ChatMessageBuilder setTags(
        int index, String value) {
      copyOnWrite();
      instance.setTags(index, value);
      return this;
    }
    public ChatMessageBuilder addTags(
        String value) {
      copyOnWrite();
      instance.addTags(value);
      return this;
    }
    public ChatMessageBuilder addAllTags(
        Iterable<String> value) {
      copyOnWrite();
      instance.addAllTags(value);
      return this;
    }
    public ChatMessageBuilder clearTags() {
      copyOnWrite();
      instance.clearTags();
      return this;
    }
    public ChatMessageBuilder addTagsBytes(
        ByteString value) {
      copyOnWrite();
      instance.addTagsBytes(value);
      return this;
    }

    @Override
    public long getTimestamp() {
      return instance.getTimestamp();
    }
    public ChatMessageBuilder setTimestamp(long value) {
      copyOnWrite();
      instance.setTimestamp(value);
      return this;
    }
    public ChatMessageBuilder clearTimestamp() {
      copyOnWrite();
      instance.clearTimestamp();
      return this;
    }

    @Override
    public long getSequence() {
      return instance.getSequence();
    }
    public ChatMessageBuilder setSequence(long value) {
      copyOnWrite();
      instance.setSequence(value);
      return this;
    }
    public ChatMessageBuilder clearSequence() {
      copyOnWrite();
      instance.clearSequence();
      return this;
    }

    @Override
    public TextMsg getTextMsg() {
      return instance.getTextMsg();
    }
    public ChatMessageBuilder setTextMsg(TextMsg value) {
      copyOnWrite();
      instance.setTextMsg(value);
      return this;
      }
    public ChatMessageBuilder setTextMsg(
        TextMsg.Builder builderForValue) {
      copyOnWrite();
      // The builder is built at this call, so later edits to builderForValue do not reach this
      // message.
      instance.setTextMsg(builderForValue);
      return this;
    }
    public ChatMessageBuilder mergeTextMsg(TextMsg value) {
      copyOnWrite();
      instance.mergeTextMsg(value);
      return this;
    }
    public ChatMessageBuilder clearTextMsg() {
      copyOnWrite();
      instance.clearTextMsg();
      return this;
    }

    @Override
    public ImgMsg getImgMsg() {
      return instance.getImgMsg();
    }
    public ChatMessageBuilder setImgMsg(ImgMsg value) {
      copyOnWrite();
      instance.setImgMsg(value);
      return this;
      }
    public ChatMessageBuilder setImgMsg(
        ImgMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setImgMsg(builderForValue);
      return this;
    }
    public ChatMessageBuilder mergeImgMsg(ImgMsg value) {
      copyOnWrite();
      instance.mergeImgMsg(value);
      return this;
    }
    public ChatMessageBuilder clearImgMsg() {
      copyOnWrite();
      instance.clearImgMsg();
      return this;
    }

    @Override
    public ProxyMsg getProxyMsg() {
      return instance.getProxyMsg();
    }
    public ChatMessageBuilder setProxyMsg(ProxyMsg value) {
      copyOnWrite();
      instance.setProxyMsg(value);
      return this;
      }
    public ChatMessageBuilder setProxyMsg(
        ProxyMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setProxyMsg(builderForValue);
      return this;
    }
    public ChatMessageBuilder mergeProxyMsg(ProxyMsg value) {
      copyOnWrite();
      instance.mergeProxyMsg(value);
      return this;
    }
    public ChatMessageBuilder clearProxyMsg() {
      copyOnWrite();
      instance.clearProxyMsg();
      return this;
    }

    @Override
    public GifMsg getGifMsg() {
      return instance.getGifMsg();
    }
    public ChatMessageBuilder setGifMsg(GifMsg value) {
      copyOnWrite();
      instance.setGifMsg(value);
      return this;
      }
    public ChatMessageBuilder setGifMsg(
        GifMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setGifMsg(builderForValue);
      return this;
    }
    public ChatMessageBuilder mergeGifMsg(GifMsg value) {
      copyOnWrite();
      instance.mergeGifMsg(value);
      return this;
    }
    public ChatMessageBuilder clearGifMsg() {
      copyOnWrite();
      instance.clearGifMsg();
      return this;
    }

    @Override
    public EmoMsg getEmoMsg() {
      return instance.getEmoMsg();
    }
    public ChatMessageBuilder setEmoMsg(EmoMsg value) {
      copyOnWrite();
      instance.setEmoMsg(value);
      return this;
      }
    public ChatMessageBuilder setEmoMsg(
        EmoMsg.Builder builderForValue) {
      copyOnWrite();
      instance.setEmoMsg(builderForValue);
      return this;
    }
    public ChatMessageBuilder mergeEmoMsg(EmoMsg value) {
      copyOnWrite();
      instance.mergeEmoMsg(value);
      return this;
    }
    public ChatMessageBuilder clearEmoMsg() {
      copyOnWrite();
      instance.clearEmoMsg();
      return this;
    }

    @Override
    public StoryMessage getStoryMsg() {
      return instance.getStoryMsg();
    }
    public ChatMessageBuilder setStoryMsg(StoryMessage value) {
      copyOnWrite();
      instance.setStoryMsg(value);
      return this;
      }
    public ChatMessageBuilder setStoryMsg(
        StoryMessage.StoryMsgBuilder builderForValue) {
      copyOnWrite();
      instance.setStoryMsg(builderForValue);
      return this;
    }
    /**
     * Only a held StoryMessage is combined with value; any other payload is replaced by it.
     */
    public ChatMessageBuilder mergeStoryMsg(StoryMessage value) {
      copyOnWrite();
      instance.mergeStoryMsg(value);
      return this;
    }
    public ChatMessageBuilder clearStoryMsg() {
      copyOnWrite();
      instance.clearStoryMsg();
      return this;
    }
  }
  /**
   * The library calls this with a MethodToInvoke to create, freeze, merge, parse or obtain the
   * parser, with arg0 and arg1 carrying each operation's inputs. Any operation without a case here
   * ends in UnsupportedOperationException.
   */
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new ChatMessage2();
      }
      case IS_INITIALIZED: {
        // Returns the default instance for every message; no field is checked.
        return DEFAULT_INSTANCE;
      }
      case MAKE_IMMUTABLE: {
        // Only the tag list needs freezing, because the other fields are plain values, strings or
        // payload messages.
        tags_.makeImmutable();
        return null;
      }
      case NEW_BUILDER: {
        return new ChatMessageBuilder();
      }
      case VISIT: {
        // arg0 supplies the per-field rule and arg1 the message that is compared with or merged
        // into this one.
        Visitor visitor = (Visitor) arg0;
        ChatMessage2 other = (ChatMessage2) arg1;
        // Each presence flag uses the same non-zero or non-empty test that writeTo uses to decide
        // omission.
        type_ = visitor.visitInt(type_ != 0, type_,
            other.type_ != 0, other.type_);
        title_ = visitor.visitString(
            !title_.isEmpty(), title_,
            !other.title_.isEmpty(), other.title_);
        subtitle_ = visitor.visitString(
            !subtitle_.isEmpty(), subtitle_,
            !other.subtitle_.isEmpty(), other.subtitle_);
        tags_= visitor.visitList(tags_, other.tags_);
        timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
            other.timestamp_ != 0L, other.timestamp_);
        sequence_ = visitor.visitLong(sequence_ != 0L, sequence_,
            other.sequence_ != 0L, other.sequence_);
        // Switches on the other message's payload; the flag tells the visitor whether this message
        // holds a payload of that same kind. Example: this holds TEXTMSG and other holds IMGMSG,
        // so the IMGMSG branch passes false.
        switch (other.getContentCase()) {
          case TEXTMSG: {
            content = visitor.visitOneofMessage(
                this.contentCase == 7, content, other.content);
            break;
          }
          case IMGMSG: {
            content = visitor.visitOneofMessage(
                this.contentCase == 8, content, other.content);
            break;
          }
          case PROXYMSG: {
            content = visitor.visitOneofMessage(
                this.contentCase == 9, content, other.content);
            break;
          }
          case GIFMSG: {
            content = visitor.visitOneofMessage(
                this.contentCase == 10, content, other.content);
            break;
          }
          case EMOMSG: {
            content = visitor.visitOneofMessage(
                this.contentCase == 11, content, other.content);
            break;
          }
          case STORYMSG: {
            content = visitor.visitOneofMessage(
                this.contentCase == 12, content, other.content);
            break;
          }
          case GMSG_NOT_SET: {
            visitor.visitOneofNotSet(this.contentCase != 0);
            break;
          }
          default:
            break;
        }
        // Only a merge adopts the other message's payload kind. When the other message has no
        // payload, this message's case and content stay as they were.
        if (visitor == MergeFromVisitor
            .INSTANCE) {
          if (other.contentCase != 0) {
            this.contentCase = other.contentCase;
          }
          this.bitField |= other.bitField;
        }
        return this;
      }
      case MERGE_FROM_STREAM: {
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistryLite extensionRegistry =
            (ExtensionRegistryLite) arg1;
        // Reads records until tag 0 marks the end of input or skipField reports an end-group tag.
        // Each tag is the field number shifted left three bits plus the wire type.
        boolean done = false;
        while (!done) {
          try {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 8 is field 1 with wire type 0 (1<<3 | 0). The raw number is kept even when
              // MessageType has no constant for it.
              case 8: {
                int rawValue = input.readEnum();

                type_ = rawValue;
                break;
              }
              // Tag 18 is field 2, length-delimited (2<<3 | 2). Invalid UTF-8 fails the parse, and
              // a repeated occurrence replaces the earlier value.
              case 18: {
                String s = input.readStringRequireUtf8();

                title_ = s;
                break;
              }
              case 26: {
                String s = input.readStringRequireUtf8();

                subtitle_ = s;
                break;
              }
              // Each field 4 record appends one tag, so the wire order of tags is kept.
              case 34: {
                String s = input.readStringRequireUtf8();
                if (!tags_.isModifiable()) {
                  tags_ =
                      GeneratedMessageLite.mutableCopy(tags_);
                }
                tags_.add(s);
                break;
              }
              // Tag 40 is field 5 as a varint; when the field appears twice, the last value wins.
              case 40: {

                timestamp_ = input.readInt64();
                break;
              }
              case 48: {

                sequence_ = input.readInt64();
                break;
              }
              // Tag 58 is field 7 (7<<3 | 2). When a TextMsg is already held, the newly read one
              // is merged into it, so two text records combine; any other held payload is
              // replaced.
              case 58: {
                TextMsg.Builder subBuilder = null;
                if (contentCase == 7) {
                  subBuilder = ((TextMsg) content).toBuilder();
                }
                content =
                    input.readMessage(
                        TextMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((TextMsg) content);
                  content = subBuilder.buildPartial();
                }
                contentCase = 7;
                break;
              }
              case 66: {
                ImgMsg.Builder subBuilder = null;
                if (contentCase == 8) {
                  subBuilder = ((ImgMsg) content).toBuilder();
                }
                content =
                    input.readMessage(
                        ImgMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((ImgMsg) content);
                  content = subBuilder.buildPartial();
                }
                contentCase = 8;
                break;
              }
              case 74: {
                ProxyMsg.Builder subBuilder = null;
                if (contentCase == 9) {
                  subBuilder = ((ProxyMsg) content).toBuilder();
                }
                content =
                    input.readMessage(
                        ProxyMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((ProxyMsg) content);
                  content = subBuilder.buildPartial();
                }
                contentCase = 9;
                break;
              }
              case 82: {
                GifMsg.Builder subBuilder = null;
                if (contentCase == 10) {
                  subBuilder = ((GifMsg) content).toBuilder();
                }
                content =
                    input.readMessage(
                        GifMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((GifMsg) content);
                  content = subBuilder.buildPartial();
                }
                contentCase = 10;
                break;
              }
              case 90: {
                EmoMsg.Builder subBuilder = null;
                if (contentCase == 11) {
                  subBuilder = ((EmoMsg) content).toBuilder();
                }
                content =
                    input.readMessage(
                        EmoMsg.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((EmoMsg) content);
                  content = subBuilder.buildPartial();
                }
                contentCase = 11;
                break;
              }
              // Tag 98 is field 12 (12<<3 | 2); the same merge-or-replace rule applies, using the
              // story builder.
              case 98: {
                StoryMessage.StoryMsgBuilder subBuilder = null;
                if (contentCase == 12) {
                  subBuilder = ((StoryMessage) content).toBuilder();
                }
                content =
                    input.readMessage(
                        StoryMessage.parser(), extensionRegistry);
                if (subBuilder != null) {
                  subBuilder.mergeFrom((StoryMessage) content);
                  content = subBuilder.buildPartial();
                }
                contentCase = 12;
                break;
              }
              // Unknown fields are skipped and not kept, so they are lost if the message is
              // written again.
              default: {
                if (!input.skipField(tag)) {
                  done = true;
                }
                break;
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Parse errors are rethrown as RuntimeException, with this partly filled message
            // attached to the error.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Plain I/O errors become an InvalidProtocolBufferException carrying the same text
            // before being wrapped.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
      }
      // MERGE_FROM_STREAM falls through to here once its loop ends, so it also returns
      // DEFAULT_INSTANCE.
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        // Double-checked locking: PARSER is volatile, so the first check skips the lock once the
        // parser exists, and the second check inside the lock stops two threads from each creating
        // one.
        if (PARSER == null) {
          synchronized (ChatMessage2.class) {
            if (PARSER == null) {
              PARSER =
                  new DefaultInstanceBasedParser<ChatMessage2>(
                      DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final ChatMessage2 DEFAULT_INSTANCE;
  static {
    // Created once when the class loads, then frozen; it backs getDefaultInstance, every new
    // builder and every parse call.
    DEFAULT_INSTANCE = new ChatMessage2();
    DEFAULT_INSTANCE.makeImmutable();
  }

  public static ChatMessage2 getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<ChatMessage2> PARSER;

  public static Parser<ChatMessage2> parser() {
    // Obtained through the default instance, so all callers share one lazily created parser.
    return DEFAULT_INSTANCE.getParserForType();
  }
}
