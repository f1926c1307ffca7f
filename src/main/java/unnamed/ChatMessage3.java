/*
 * Holds one chat message as an immutable protocol buffer lite record: a type number, text,
 * caption, send time, server id, read flag, and at most one nested payload chosen from eight
 * message classes. Values enter in one of two ways. ChatMessageBuilder copies its wrapped instance
 * and then calls the private setters here. The parseFrom methods hand a fresh instance to the
 * MERGE_FROM_STREAM loop in dynamicMethod. writeTo and getSerializedSize walk the same fields in
 * field-number order and skip every value equal to its default, so they must be changed together,
 * and the payload pair contentCase_ and content is always updated as a unit.
 */
package unnamed;

import com.lanrerix.im.protos.EmoMsg;
import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.ProxyMsg;
import com.lanrerix.im.protos.TextMsg;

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

/**
 * None of the setters on this class are public, so a message is changed only through
 * ChatMessageBuilder, through parsing or through the VISIT merge in dynamicMethod.
 */
public final class ChatMessage3 extends
        GeneratedMessageLite<ChatMessage3, ChatMessage3.ChatMessageBuilder> implements
        ChatMessageOrBuilder2 {
    /**
     * Gives the strings the empty string rather than null, so writeTo and getSerializedSize can
     * call isEmpty on them without a null check; the numeric and boolean fields keep Java's zero
     * defaults, which are also their wire defaults.
     */
    private ChatMessage3() {
        contentCase_ = 0;
        text_ = "";
        caption_ = "";
    }

    /**
     * Numbers 0 to 7 are the values type_ can hold by name, and UNRECOGNIZED covers any other
     * number read from the wire or set through setTypeValue, so getType never returns null.
     * Nothing in this class ties a MessageType to the payload case in contentCase_; for example,
     * type IMG alongside a TextMsg is stored and written as it is.
     */
    public enum MessageType implements Internal.EnumLite {
        TEXT(0),
        IMG(1),
        PROXY(2),
        GIF(3),
        EMO(4),
        STORY(5),
        VIDEO(6),
        REF(7),
        UNRECOGNIZED(-1);

        /**
         * For UNRECOGNIZED this returns -1, the number that constant was built with, so
         * setType(UNRECOGNIZED) stores -1 in type_.
         */
        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static MessageType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Numbers outside 0 to 7, for example 8 or -1, give null rather than UNRECOGNIZED; getType
         * is where that null becomes UNRECOGNIZED.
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
                case 6:
                    return VIDEO;
                case 7:
                    return REF;
                default:
                    return null;
            }
        }

        /**
         * Exposes the number lookup as an EnumLiteMap for library code that resolves enum numbers
         * without knowing this type.
         */
        public static com.google.protobuf.Internal.EnumLiteMap<MessageType> internalGetValueMap() {
            return VALUE_MAP;
        }

        private MessageType(final int value) {
            this.value = value;
        }

        static {
            // Built in the static block, which runs after all enum constants exist, so the lookup
            // through forNumber always finds them.
            VALUE_MAP = new com.google.protobuf.Internal.EnumLiteMap<MessageType>() {
                @Override
                public MessageType findValueByNumber(final int number) {
                    return MessageType.forNumber(number);
                }
            };
        }

        /**
         * The wire number fixed when the constant is created and read back only through getNumber.
         */
        private final int value;
        /**
         * The *_VALUE constants repeat the numbers as compile-time ints, so code holding a raw
         * type_ can use them as switch labels.
         */
        public static final int TEXT_VALUE = 0;
        public static final int IMG_VALUE = 1;
        public static final int PROXY_VALUE = 2;
        public static final int GIF_VALUE = 3;
        public static final int EMO_VALUE = 4;
        public static final int STORY_VALUE = 5;
        public static final int VIDEO_VALUE = 6;
        public static final int REF_VALUE = 7;
        private static final com.google.protobuf.Internal.EnumLiteMap<MessageType> VALUE_MAP;
    }

    /**
     * The numbers match the field numbers of the payload members. 12 is absent because field 12 is
     * read_, which sits outside the payload group. MSG_NOT_SET (0) means no payload is held.
     */
    public enum ContentCase implements Internal.EnumLite
    {
        TEXTMSG(6),
        IMGMSG(7),
        PROXYMSG(8),
        GIFMSG(9),
        EMOMSG(10),
        STORYMSG(11),
        VIDEOMSG(13),
        REFMSG(14),
        MSG_NOT_SET(0);

        private final int value;
        private ContentCase(final int value) {
            this.value = value;
        }

        @Deprecated public static ContentCase valueOf(final int n) { return forNumber(n); }

        /**
         * Numbers not listed, such as 12 or 15, give null. This class only ever stores 0 or one of
         * the listed numbers in contentCase_, through its setters, its clear methods and the VISIT
         * merge.
         */
        public static ContentCase forNumber(final int n) {
            switch (n) {
                case 6: {
                    return ContentCase.TEXTMSG;
                }
                case 7: {
                    return ContentCase.IMGMSG;
                }
                case 8: {
                    return ContentCase.PROXYMSG;
                }
                case 9: {
                    return ContentCase.GIFMSG;
                }
                case 10: {
                    return ContentCase.EMOMSG;
                }
                case 11: {
                    return ContentCase.STORYMSG;
                }
                case 13: {
                    return ContentCase.VIDEOMSG;
                }
                case 14: {
                    return ContentCase.REFMSG;
                }
                case 0: {
                    return ContentCase.MSG_NOT_SET;
                }
                default: {
                    return null;
                }
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    /**
     * When no payload is held this returns MSG_NOT_SET, not null, because contentCase_ is then 0.
     */
    public ContentCase getContentCase() {
        return ContentCase.forNumber(contentCase_);
    }

    /**
     * Drops the payload whatever its case, unlike the per-case clear methods, and resets both
     * fields together so content never outlives its case.
     */
    private void clearContentCase() {
        contentCase_ = 0;
        content = null;
    }

    /**
     * Each field number is combined into the tag that writeTo emits as (number << 3) | wire type;
     * for example, field 1 as a varint becomes tag 8.
     */
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Holds the raw enum number even when no MessageType matches it, so an unknown value survives
     * a parse and a rewrite unchanged.
     */
    private int type_;

    public int getTypeValue() {
        return type_;
    }

    /**
     * Example: with type_ = 9 this returns UNRECOGNIZED, while getTypeValue still returns 9 and
     * writeTo still writes 9.
     */
    public MessageType getType() {
        MessageType messageType = MessageType.forNumber(type_);
        return messageType == null ? MessageType.UNRECOGNIZED : messageType;
    }

    /**
     * Accepts any int, including numbers outside MessageType and negative ones.
     */
    private void setTypeValue(final int value) {
        type_ = value;
    }

    /**
     * The check runs before the assignment, so a null argument leaves the old type in place.
     */
    private void setType(final MessageType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        type_ = value.getNumber();
    }

    /**
     * 0 is TEXT, the one type value that writeTo leaves out.
     */
    private void clearType() {
        type_ = 0;
    }

    public static final int TEXT_FIELD_NUMBER = 2;
    /**
     * Never null: the constructor, every setter and the stream reader all store non-null strings,
     * and writeTo and getSerializedSize call isEmpty on this field.
     */
    private String text_;

    public String getText() {
        return text_;
    }

    /**
     * Encodes a new UTF-8 ByteString on every call, so a caller that needs the bytes more than
     * once should keep the result.
     */
    public ByteString getTextBytes() {
        return ByteString.copyFromUtf8(text_);
    }

    /**
     * Null is rejected because writeTo and getSerializedSize use text_ without a null check.
     */
    private void setText(
            final String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        text_ = value;
    }
    /**
     * Takes the value from the default instance, which the constructor set to the empty string, so
     * field 2 is then left out of the encoding.
     */
    private void clearText() {
        text_ = getDefaultInstance().getText();
    }
    /**
     * checkByteStringIsUtf8 throws on bytes that are not valid UTF-8 before text_ is touched, so a
     * failed call keeps the previous text.
     */
    private void setTextBytes(
            final ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        text_ = value.toStringUtf8();
    }

    public static final int CAPTION_FIELD_NUMBER = 3;
    /**
     * Same rules as text_: never null, and left out of the encoding when empty.
     */
    private String caption_;

    public String getCaption() {
        return caption_;
    }

    /**
     * Encodes a new ByteString per call, like getTextBytes.
     */
    public ByteString getCaptionBytes() {
        return ByteString.copyFromUtf8(caption_);
    }

    /**
     * Null is rejected for the same reason as in setText.
     */
    private void setCaption(
            final String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        caption_ = value;
    }
    /**
     * Resets to the empty string taken from the default instance, so field 3 is then not written.
     */
    private void clearCaption() {
        caption_ = getDefaultInstance().getCaption();
    }
    /**
     * Invalid UTF-8 throws before caption_ changes.
     */
    private void setCaptionBytes(
            final ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        checkByteStringIsUtf8(value);
        caption_ = value.toStringUtf8();
    }

    public static final int SEND_TIME_FIELD_NUMBER = 4;
    /**
     * Written as int64 under tag 32. Zero is omitted. A positive value such as 300 costs 3 bytes
     * including its tag, while any negative value costs 11 bytes, because an int64 varint
     * sign-extends to ten bytes.
     */
    private long sendTime_;

    public long getSendTime() {
        return sendTime_;
    }

    private void setSendTime(final long value) {
        sendTime_ = value;
    }

    private void clearSendTime() {
        sendTime_ = 0L;
    }

    public static final int SERVER_ID_FIELD_NUMBER = 5;
    /**
     * Encoded like sendTime_ but under field 5, tag 40; 0 counts as unset and is not written.
     */
    private long serverId_;

    public long getServerId() {
        return serverId_;
    }

    private void setServerId(final long value) {
        serverId_ = value;
    }

    private void clearServerId() {
        serverId_ = 0L;
    }

    /**
     * Fields 6 to 11, 13 and 14 form one payload group sharing content, so setting any of them
     * replaces whichever payload was held before.
     */
    public static final int TEXTMSG_FIELD_NUMBER = 6;

    /**
     * Returns the default TextMsg instead of null when another member, or none, is set. A
     * non-empty result means the case really is 6. The other oneof getters below follow the same
     * rule.
     */
    public TextMsg getTextMsg() {
        if (contentCase_ == 6) {
            return (TextMsg) content;
        }
        return TextMsg.getDefaultInstance();
    }

    /**
     * The null check runs before either field is written, so a rejected call leaves both content
     * and contentCase_ unchanged.
     */
    private void setTextMsg(final TextMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
        contentCase_ = 6;
    }

    /**
     * Stores builderForValue.build(), so later changes to that builder do not reach this message.
     * A null builder throws NullPointerException at the call, before either field changes.
     */
    private void setTextMsg(final TextMsg.Builder builderForValue) {
        content = builderForValue.build();
        contentCase_ = 6;
    }

    /**
     * If a non-default TextMsg is already set, the two are merged field by field, and the
     * fields in value win. Otherwise value replaces whatever member was held, including a member
     * of another case.
     */
    private void mergeTextMsg(final TextMsg value) {
        // The identity comparison treats the shared default TextMsg as empty. Merging value into
        // an empty message would give value's own fields, so value is stored directly instead.
        if (contentCase_ == 6 &&
                content != TextMsg.getDefaultInstance()) {
            content = TextMsg.newBuilder((TextMsg) content)
                    .mergeFrom(value).buildPartial();
        } else {
            content = value;
        }
        contentCase_ = 6;
    }

    /**
     * When another case is held this does nothing, so clearing the TextMsg never drops an ImgMsg
     * or any other payload.
     */
    private void clearTextMsg() {
        if (contentCase_ == 6) {
            contentCase_ = 0;
            content = null;
        }
    }

    /**
     * The ImgMsg accessors below repeat the TextMsg pattern with case 7.
     */
    public static final int IMGMSG_FIELD_NUMBER = 7;

    public ImgMsg getImgMsg() {
        if (contentCase_ == 7) {
            return (ImgMsg) content;
        }
        return ImgMsg.getDefaultInstance();
    }

    private void setImgMsg(final ImgMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
        contentCase_ = 7;
    }

    private void setImgMsg(ImgMsg.Builder builderForValue) {
        content = builderForValue.build();
        contentCase_ = 7;
    }

    /**
     * Example: with an ImgMsg already held, the two are combined; with a TextMsg held instead,
     * value replaces it and the case becomes 7.
     */
    private void mergeImgMsg(final ImgMsg value) {
        if (contentCase_ == 7 &&
                content != ImgMsg.getDefaultInstance()) {
            content =
                    ImgMsg.newBuilder(
                            (ImgMsg) content).mergeFrom(value).buildPartial();
        } else {
            content = value;
        }
        contentCase_ = 7;
    }

    /**
     * A payload of any other case stays in place.
     */
    private void clearImgMsg() {
        if (contentCase_ == 7) {
            contentCase_ = 0;
            content = null;
        }
    }

    /**
     * Case 8 holds a ProxyMsg and uses the same set, merge and clear rules.
     */
    public static final int PROXYMSG_FIELD_NUMBER = 8;

    public ProxyMsg getProxyMsg() {
        if (contentCase_ == 8) {
            return (ProxyMsg) content;
        }
        return ProxyMsg.getDefaultInstance();
    }

    private void setProxyMsg(final ProxyMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
        contentCase_ = 8;
    }

    /**
     * A null builder throws at build() before any field changes.
     */
    private void setProxyMsg(final ProxyMsg.Builder builderForValue) {
        content = builderForValue.build();
        contentCase_ = 8;
    }

    /**
     * Merges only into a non-default ProxyMsg already in case 8; otherwise it replaces the
     * payload.
     */
    private void mergeProxyMsg(final ProxyMsg value) {
        if (contentCase_ == 8 &&
                content != ProxyMsg.getDefaultInstance()) {
            content =
                    ProxyMsg.newBuilder(
                            (ProxyMsg) content).mergeFrom(value).buildPartial();
        } else {
            content = value;
        }
        contentCase_ = 8;
    }

    private void clearProxyMsg() {
        if (contentCase_ == 8) {
            contentCase_ = 0;
            content = null;
        }
    }

    /**
     * Case 9 holds a GifMsg and uses the same rules.
     */
    public static final int GIFMSG_FIELD_NUMBER = 9;

    public GifMsg getGifMsg() {
        if (contentCase_ == 9) {
            return (GifMsg) content;
        }
        return GifMsg.getDefaultInstance();
    }

    private void setGifMsg(final GifMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
        contentCase_ = 9;
    }

    private void setGifMsg(final GifMsg.Builder builderForValue) {
        content = builderForValue.build();
        contentCase_ = 9;
    }

    /**
     * Merges only into a non-default GifMsg already in case 9; otherwise it replaces the payload.
     */
    private void mergeGifMsg(final GifMsg value) {
        if (contentCase_ == 9 &&
                content != GifMsg.getDefaultInstance()) {
            content =
                    GifMsg.newBuilder(
                            (GifMsg) content).mergeFrom(value).buildPartial();
        } else {
            content = value;
        }
        contentCase_ = 9;
    }

    private void clearGifMsg() {
        if (contentCase_ == 9) {
            contentCase_ = 0;
            content = null;
        }
    }

    /**
     * Case 10 holds an EmoMsg and uses the same rules.
     */
    public static final int EMOMSG_FIELD_NUMBER = 10;

    public EmoMsg getEmoMsg() {
        if (contentCase_ == 10) {
            return (EmoMsg) content;
        }
        return EmoMsg.getDefaultInstance();
    }

    private void setEmoMsg(final EmoMsg value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
        contentCase_ = 10;
    }

    private void setEmoMsg(final EmoMsg.Builder builderForValue) {
        content = builderForValue.build();
        contentCase_ = 10;
    }

    /**
     * Merges only into a non-default EmoMsg already in case 10; otherwise it replaces the payload.
     */
    private void mergeEmoMsg(final EmoMsg value) {
        if (contentCase_ == 10 &&
                content != EmoMsg.getDefaultInstance()) {
            content =
                    EmoMsg.newBuilder(
                            (EmoMsg) content).mergeFrom(value).buildPartial();
        } else {
            content = value;
        }
        contentCase_ = 10;
    }

    private void clearEmoMsg() {
        if (contentCase_ == 10) {
            contentCase_ = 0;
            content = null;
        }
    }

    /**
     * Case 11 holds a StoryMessage, whose builder type is StoryMessage.StoryMsgBuilder rather than
     * a nested Builder.
     */
    public static final int STORYMSG_FIELD_NUMBER = 11;

    public StoryMessage getStoryMsg() {
        if (contentCase_ == 11) {
            return (StoryMessage) content;
        }
        return StoryMessage.getDefaultInstance();
    }

    private void setStoryMsg(final StoryMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
        contentCase_ = 11;
    }

    private void setStoryMsg(final StoryMessage.StoryMsgBuilder builderForValue) {
        content = builderForValue.build();
        contentCase_ = 11;
    }

    /**
     * Merges only into a non-default StoryMessage already in case 11; otherwise it replaces the
     * payload.
     */
    private void mergeStoryMsg(final StoryMessage value) {
        if (contentCase_ == 11 &&
                content != StoryMessage.getDefaultInstance()) {
            content =
                    StoryMessage.newBuilder(
                            (StoryMessage) content).mergeFrom(value).buildPartial();
        } else {
            content = value;
        }
        contentCase_ = 11;
    }

    private void clearStoryMsg() {
        if (contentCase_ == 11) {
            contentCase_ = 0;
            content = null;
        }
    }

    /**
     * Field and case 13 hold a SettingsMessage. getVideoMsg, writeTo, getSerializedSize and the
     * stream reader all cast content to SettingsMessage for this case, so they must change
     * together.
     */
    public static final int VIDEOMSG_FIELD_NUMBER = 13;

    public SettingsMessage getVideoMsg() {
        if (contentCase_ == 13) {
            return (SettingsMessage) content;
        }
        return SettingsMessage.getDefaultInstance();
    }

    private void setVideoMsg(final SettingsMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
        contentCase_ = 13;
    }

    private void setVideoMsg(final SettingsMessage.Builder builderForValue) {
        content = builderForValue.build();
        contentCase_ = 13;
    }

    private void mergeVideoMsg(final SettingsMessage value) {
        if (contentCase_ == 13 &&
                content != SettingsMessage.getDefaultInstance()) {
            // The merge rule is the same as the other cases.
            content = SettingsMessage.newBuilder((SettingsMessage) content)
                    .mergeFrom(value).buildPartial();
        } else {
            content = value;
        }
        contentCase_ = 13;
    }

    /**
     * A payload of any other case stays in place.
     */
    private void clearVideoMsg() {
        if (contentCase_ == 13) {
            contentCase_ = 0;
            content = null;
        }
    }

    /**
     * Case 14 holds a ShareMessage and uses the same rules.
     */
    public static final int REFMSG_FIELD_NUMBER = 14;

    public ShareMessage getRefMsg() {
        if (contentCase_ == 14) {
            return (ShareMessage) content;
        }
        return ShareMessage.getDefaultInstance();
    }

    private void setRefMsg(final ShareMessage value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
        contentCase_ = 14;
    }

    private void setRefMsg(final ShareMessage.Builder builderForValue) {
        content = builderForValue.build();
        contentCase_ = 14;
    }

    /**
     * Merges only into a non-default ShareMessage already in case 14; otherwise it replaces the
     * payload.
     */
    private void mergeRefMsg(final ShareMessage value) {
        if (contentCase_ == 14 &&
                content != ShareMessage.getDefaultInstance()) {
            content = ShareMessage.newBuilder((ShareMessage) content)
                    .mergeFrom(value).buildPartial();
        } else {
            content = value;
        }
        contentCase_ = 14;
    }

    private void clearRefMsg() {
        if (contentCase_ == 14) {
            contentCase_ = 0;
            content = null;
        }
    }

    /**
     * Field 12 sits outside the payload group even though its number falls between cases 11 and
     * 13, which is why writeTo and getSerializedSize handle it between those two.
     */
    public static final int READ_FIELD_NUMBER = 12;
    /**
     * Written only when true, as tag 96 followed by the one-byte value 1, so two bytes in all.
     */
    private boolean read_;

    public boolean getRead() {
        return read_;
    }

    private void setRead(final boolean value) {
        read_ = value;
    }

    private void clearRead() {

        read_ = false;
    }

    /**
     * contentCase_ selects the class of content: 6 TextMsg, 7 ImgMsg, 8 ProxyMsg, 9
     * GifMsg, 10 EmoMsg, 11 StoryMessage, 13 SettingsMessage, 14 ShareMessage. When it
     * is 0, content is null. A mismatch would throw ClassCastException in the getters, writeTo and
     * size.
     */
    private int contentCase_;
    /**
     * Holds an already built message of the class that contentCase_ selects, or null when
     * contentCase_ is 0.
     */
    private Object content;

    /**
     * Writes fields in ascending field-number order and skips every value equal to its default.
     * When this message is nested, writeMessage writes its length from getSerializedSize, so both
     * methods must count exactly the same fields. A payload is written whenever its case is set,
     * even if it is the empty default; an empty TextMsg in case 6 costs two bytes, tag 50 and
     * length 0.
     */
    public void writeTo(final CodedOutputStream output)
            throws IOException {
        // Any number other than 0 is written, including numbers outside MessageType.
        if (type_ != MessageType.TEXT.getNumber()) {
            output.writeEnum(1, type_);
        }
        // Empty text is never written, so after a round trip empty and unset text cannot be told
        // apart.
        if (!text_.isEmpty()) {
            output.writeString(2, getText());
        }
        if (!caption_.isEmpty()) {
            output.writeString(3, getCaption());
        }
        if (sendTime_ != 0L) {
            output.writeInt64(4, sendTime_);
        }
        if (serverId_ != 0L) {
            output.writeInt64(5, serverId_);
        }
        // At most one of the case checks below can match, because contentCase_ holds a single
        // number.
        if (contentCase_ == 6) {
            output.writeMessage(6, (TextMsg) content);
        }
        if (contentCase_ == 7) {
            output.writeMessage(7, (ImgMsg) content);
        }
        if (contentCase_ == 8) {
            output.writeMessage(8, (ProxyMsg) content);
        }
        if (contentCase_ == 9) {
            output.writeMessage(9, (GifMsg) content);
        }
        if (contentCase_ == 10) {
            output.writeMessage(10, (EmoMsg) content);
        }
        if (contentCase_ == 11) {
            output.writeMessage(11, (StoryMessage) content);
        }
        // Field 12 is written here, between cases 11 and 13, to keep the fields in field-number
        // order.
        if (read_) {
            output.writeBool(12, read_);
        }
        if (contentCase_ == 13) {
            output.writeMessage(13, (SettingsMessage) content);
        }
        if (contentCase_ == 14) {
            output.writeMessage(14, (ShareMessage) content);
        }
    }

    /**
     * Caches the total in memoizedSerializedSize, which the library starts at -1 to mean not yet
     * computed. This class never clears the cache, so the count stays right only if no field
     * changes after the first call.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Example: type_ = 1 costs computeEnumSize(1, 1) = 2 bytes, one for tag 8 and one for the
        // value; a text of hi costs 4 bytes: tag 18, length 2 and two characters.
        if (type_ != MessageType.TEXT.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, type_);
        }
        if (!text_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, getText());
        }
        if (!caption_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, getCaption());
        }
        if (sendTime_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(4, sendTime_);
        }
        if (serverId_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, serverId_);
        }
        // A message field costs its tag, a varint length and the nested size; a TextMsg whose own
        // size is 200 adds 1 + 2 + 200 = 203 bytes.
        if (contentCase_ == 6) {
            size += CodedOutputStream
                    .computeMessageSize(6, (TextMsg) content);
        }
        if (contentCase_ == 7) {
            size += CodedOutputStream
                    .computeMessageSize(7, (ImgMsg) content);
        }
        if (contentCase_ == 8) {
            size += CodedOutputStream
                    .computeMessageSize(8, (ProxyMsg) content);
        }
        if (contentCase_ == 9) {
            size += CodedOutputStream
                    .computeMessageSize(9, (GifMsg) content);
        }
        if (contentCase_ == 10) {
            size += CodedOutputStream
                    .computeMessageSize(10, (EmoMsg) content);
        }
        if (contentCase_ == 11) {
            size += CodedOutputStream
                    .computeMessageSize(11, (StoryMessage) content);
        }
        // A true flag adds 2 bytes: tag 96 and the value 1.
        if (read_) {
            size += CodedOutputStream
                    .computeBoolSize(12, read_);
        }
        if (contentCase_ == 13) {
            size += CodedOutputStream
                    .computeMessageSize(13, (SettingsMessage) content);
        }
        if (contentCase_ == 14) {
            size += CodedOutputStream
                    .computeMessageSize(14, (ShareMessage) content);
        }
        // Storing the total here lets the next call return through the early exit at the top.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every parseFrom overload starts from DEFAULT_INSTANCE, which the library uses to create a
     * fresh instance and fill it through MERGE_FROM_STREAM; malformed input ends in
     * InvalidProtocolBufferException.
     */
    public static ChatMessage3 parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed on to each nested readMessage call in MERGE_FROM_STREAM.
     */
    public static ChatMessage3 parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * The whole array is read as a single message.
     */
    public static ChatMessage3 parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ChatMessage3 parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message; when several messages share a stream, use
     * parseDelimitedFrom instead.
     */
    public static ChatMessage3 parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ChatMessage3 parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length and then exactly that many bytes, so messages can follow one another
     * on one stream; the library returns null when the stream is already at its end.
     */
    public static ChatMessage3 parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ChatMessage3 parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the current position until the MERGE_FROM_STREAM loop meets tag 0 or an end-group
     * tag.
     */
    public static ChatMessage3 parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ChatMessage3 parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the shared default. The builder copies it before its first change, so
     * DEFAULT_INSTANCE itself never changes.
     */
    public static ChatMessageBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies every non-default field and any set payload of prototype into the new builder, so
     * building at once gives a message equal to prototype.
     */
    public static ChatMessageBuilder newBuilder(ChatMessage3 prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The single dispatch point the library calls for creating instances, merging, stream parsing,
     * defaults and parser lookup; any other request throws UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
            final MethodToInvoke method,
            final Object arg0,
            final Object arg1) {
        switch (method) {
            // Supplies the blank instance that parsing fills and that copyOnWrite copies into.
            case NEW_MUTABLE_INSTANCE: {
                return new ChatMessage3();
            }
            // No field is checked here; the call simply returns the shared default instance.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            // Nothing needs freezing, because every field is a primitive, a String or a reference
            // to an already built message.
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new ChatMessageBuilder();
            }
            // Combines this message with other field by field through a visitor. Each scalar
            // passes whether it differs from its default, so under a merge visitor a value in
            // other wins only when it is non-default; for example, this.sendTime_ 5 and
            // other.sendTime_ 0 keeps 5.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ChatMessage3 other = (ChatMessage3) arg1;
                type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                text_ = visitor.visitString(!text_.isEmpty(), text_, !other.text_.isEmpty(), other.text_);
                caption_ = visitor.visitString(
                        !caption_.isEmpty(), caption_, !other.caption_.isEmpty(), other.caption_);
                sendTime_ = visitor.visitLong(sendTime_ != 0L, sendTime_, other.sendTime_ != 0L, other.sendTime_);
                serverId_ = visitor.visitLong(serverId_ != 0, serverId_, other.serverId_ != 0L, other.serverId_);
                // The flag's own value serves as its presence, so under a merge true wins over
                // false.
                read_ = visitor.visitBoolean(read_, read_, other.read_, other.read_);
                // The branch is chosen by other's case. The first argument says whether this
                // already holds that same case, in which case a merge visitor combines the two
                // messages rather than replacing one with the other.
                switch (other.getContentCase()) {
                    case TEXTMSG: {
                        content = visitor
                                .visitOneofMessage(contentCase_ == 6, content, other.content);
                        break;
                    }
                    case IMGMSG: {
                        content = visitor
                                .visitOneofMessage(contentCase_ == 7, content, other.content);
                        break;
                    }
                    case PROXYMSG: {
                        content = visitor
                                .visitOneofMessage(contentCase_ == 8, content, other.content);
                        break;
                    }
                    case GIFMSG: {
                        content = visitor
                                .visitOneofMessage(contentCase_ == 9, content, other.content);
                        break;
                    }
                    case EMOMSG: {
                        content = visitor
                                .visitOneofMessage(contentCase_ == 10, content, other.content);
                        break;
                    }
                    case STORYMSG: {
                        content = visitor
                                .visitOneofMessage(contentCase_ == 11, content, other.content);
                        break;
                    }
                    case VIDEOMSG: {
                        content = visitor
                                .visitOneofMessage(contentCase_ == 13, content, other.content);
                        break;
                    }
                    case REFMSG: {
                        content = visitor
                                .visitOneofMessage(contentCase_ == 14, content, other.content);
                        break;
                    }
                    // When other holds no payload, this message keeps its own under the merge
                    // visitor.
                    case MSG_NOT_SET: {
                        visitor.visitOneofNotSet(contentCase_ != 0);
                        break;
                    }
                    default:
                        break;
                }
                // The switch changes only content; contentCase_ follows here, and only for the
                // merge visitor when other holds a payload, which restores the pairing of case and
                // content.
                if (visitor == MergeFromVisitor.INSTANCE
                        && other.contentCase_ != 0) {
                    contentCase_ = other.contentCase_;
                }
                return this;
            }
            // Reads tags until the input ends. A repeated scalar tag overwrites the earlier value,
            // while a repeated payload tag of the held case merges into it: two tag-50 entries
            // give one combined TextMsg, but tag 50 followed by tag 58 leaves only the ImgMsg.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop through case
                        // 0.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // 8 = (1 << 3) | 0, field 1 as a varint. The raw number is stored even
                            // when MessageType has no constant for it.
                            case 8: {
                                int rawValue = input.readEnum();
                                type_ = rawValue;
                                break;
                            }
                            // 18 = (2 << 3) | 2. readStringRequireUtf8 rejects invalid UTF-8 with
                            // an exception, so text_ only ever holds decoded text.
                            case 18: {
                                String s = input.readStringRequireUtf8();
                                text_ = s;
                                break;
                            }
                            // 26 = (3 << 3) | 2, field 3 as a length-delimited string.
                            case 26: {
                                String s = input.readStringRequireUtf8();
                                caption_ = s;
                                break;
                            }
                            // 32 = (4 << 3) | 0; the 40 below is (5 << 3) | 0.
                            case 32: {
                                sendTime_ = input.readInt64();
                                break;
                            }
                            case 40: {
                                serverId_ = input.readInt64();
                                break;
                            }
                            // 50 = (6 << 3) | 2. If a TextMsg is already held, its builder absorbs
                            // the newly read message so that fields seen earlier in the stream
                            // survive; otherwise the new message simply replaces content.
                            case 50: {
                                TextMsg.Builder subBuilder = null;
                                if (contentCase_ == 6) {
                                    subBuilder = ((TextMsg) content).toBuilder();
                                }
                                content = input
                                        .readMessage(TextMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((TextMsg) content);
                                    content = subBuilder.buildPartial();
                                }
                                contentCase_ = 6;
                                break;
                            }
                            // 58 = (7 << 3) | 2, with the same merge as case 50.
                            case 58: {
                                ImgMsg.Builder subBuilder = null;
                                if (contentCase_ == 7) {
                                    subBuilder = ((ImgMsg) content).toBuilder();
                                }
                                content = input
                                        .readMessage(ImgMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((ImgMsg) content);
                                    content = subBuilder.buildPartial();
                                }
                                contentCase_ = 7;
                                break;
                            }
                            // 66 = (8 << 3) | 2, with the same merge as case 50.
                            case 66: {
                                ProxyMsg.Builder subBuilder = null;
                                if (contentCase_ == 8) {
                                    subBuilder = ((ProxyMsg) content).toBuilder();
                                }
                                content = input
                                        .readMessage(ProxyMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((ProxyMsg) content);
                                    content = subBuilder.buildPartial();
                                }
                                contentCase_ = 8;
                                break;
                            }
                            // 74 = (9 << 3) | 2, with the same merge as case 50.
                            case 74: {
                                GifMsg.Builder subBuilder = null;
                                if (contentCase_ == 9) {
                                    subBuilder = ((GifMsg) content).toBuilder();
                                }
                                content = input
                                        .readMessage(GifMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((GifMsg) content);
                                    content = subBuilder.buildPartial();
                                }
                                contentCase_ = 9;
                                break;
                            }
                            // 82 = (10 << 3) | 2, with the same merge as case 50.
                            case 82: {
                                EmoMsg.Builder subBuilder = null;
                                if (contentCase_ == 10) {
                                    subBuilder = ((EmoMsg) content).toBuilder();
                                }
                                content = input
                                        .readMessage(EmoMsg.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((EmoMsg) content);
                                    content = subBuilder.buildPartial();
                                }
                                contentCase_ = 10;
                                break;
                            }
                            // 90 = (11 << 3) | 2, with the same merge as case 50.
                            case 90: {
                                StoryMessage.StoryMsgBuilder subBuilder = null;
                                if (contentCase_ == 11) {
                                    subBuilder = ((StoryMessage) content).toBuilder();
                                }
                                content = input
                                        .readMessage(StoryMessage.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((StoryMessage) content);
                                    content = subBuilder.buildPartial();
                                }
                                contentCase_ = 11;
                                break;
                            }
                            // 96 = (12 << 3) | 0, the flag outside the payload group.
                            case 96: {
                                read_ = input.readBool();
                                break;
                            }
                            // 106 = (13 << 3) | 2.
                            case 106: {
                                SettingsMessage.Builder subBuilder = null;
                                if (contentCase_ == 13) {
                                    subBuilder = ((SettingsMessage) content).toBuilder();
                                }
                                content = input
                                        .readMessage(SettingsMessage.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((SettingsMessage) content);
                                    content = subBuilder.buildPartial();
                                }
                                contentCase_ = 13;
                                break;
                            }
                            // 114 = (14 << 3) | 2, with the same merge as case 50.
                            case 114: {
                                ShareMessage.Builder subBuilder = null;
                                if (contentCase_ == 14) {
                                    subBuilder = ((ShareMessage) content).toBuilder();
                                }
                                content = input
                                        .readMessage(ShareMessage.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom((ShareMessage) content);
                                    content = subBuilder.buildPartial();
                                }
                                contentCase_ = 14;
                                break;
                            }
                            // Unknown fields, and known numbers sent with an unexpected wire type,
                            // land here and are skipped rather than kept, so a rewrite drops them;
                            // for example, field 1 sent as tag 10 leaves type_ unchanged.
                            // skipField returns false on an end-group tag, which stops the loop.
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both checked exceptions are wrapped in RuntimeException because
                        // dynamicMethod declares none, and each carries this partly filled message
                        // as the unfinished message.
                        throw new RuntimeException(
                                e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // MERGE_FROM_STREAM has no return after its loop, so once the input ends, control
            // falls into this case and that call also returns DEFAULT_INSTANCE.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: PARSER is volatile, so a thread that sees it non-null
                // also sees a fully built parser, and the lock stops two threads from each
                // creating one.
                if (PARSER == null) {
                    synchronized (ChatMessage3.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
     * Made immutable once in the static block below. It serves as the parse prototype, the
     * builder's starting point, and the source of the empty strings used by clearText and
     * clearCaption.
     */
    private static final ChatMessage3 DEFAULT_INSTANCE;

    static {
        (DEFAULT_INSTANCE = new ChatMessage3()).makeImmutable();
    }

    public static ChatMessage3 getDefaultInstance() {
        return ChatMessage3.DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER and left null until the first request.
     */
    private static volatile Parser<ChatMessage3> PARSER;

    /**
     * getParserForType asks dynamicMethod for GET_PARSER, so this shares the lazily created
     * parser.
     */
    public static Parser<ChatMessage3> parser() {
        return ChatMessage3.DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Wraps a ChatMessage3 named instance. Every mutator calls copyOnWrite before the private
     * setter, so a message already returned by build is never changed, while getters read instance
     * without copying. Several mutator names differ from the fields they change, and the comments
     * below give the mapping.
     */
    public static final class ChatMessageBuilder extends
            GeneratedMessageLite.Builder<ChatMessage3, ChatMessageBuilder> implements
            ChatMessageOrBuilder2 {
        /**
         * Starts from DEFAULT_INSTANCE; the first copyOnWrite gives the builder its own copy.
         */
        private ChatMessageBuilder() {
            super(ChatMessage3.DEFAULT_INSTANCE);
        }

        @Override
        public ContentCase getContentCase() {
            return instance.getContentCase();
        }

        /**
         * Drops whichever payload is held, unlike clearContent, which clears the text field.
         */
        public ChatMessageBuilder clearContentCase() {
            copyOnWrite();
            instance.clearContentCase();
            return this;
        }

        @Override
        public int getTypeValue() {
            return instance.getTypeValue();
        }

        /**
         * Any number is accepted; getType later reports numbers outside MessageType as
         * UNRECOGNIZED.
         */
        public ChatMessageBuilder setTypeValue(final int value) {
            copyOnWrite();
            instance.setTypeValue(value);
            return this;
        }

        @Override
        public MessageType getType() {
            return instance.getType();
        }

        /**
         * A null value throws NullPointerException from the private setter after copyOnWrite has
         * run, leaving the type unchanged.
         */
        public ChatMessageBuilder setType(final MessageType value) {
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
        public String getText() {
            return instance.getText();
        }

        @Override
        public ByteString getTextBytes() {
            return instance.getTextBytes();
        }

        /**
         * Stores into text_, field 2; it does not touch the payload group that getContentCase
         * reports.
         */
        public ChatMessageBuilder setContent(final String value) {
            copyOnWrite();
            instance.setText(value);
            return this;
        }

        /**
         * Resets text_ to the empty string and leaves the payload alone.
         */
        public ChatMessageBuilder clearContent() {
            copyOnWrite();
            instance.clearText();
            return this;
        }

        /**
         * The UTF-8-checked form of setContent; invalid bytes throw and text_ keeps its value.
         */
        public ChatMessageBuilder setContentBytes(final ByteString value) {
            copyOnWrite();
            instance.setTextBytes(value);
            return this;
        }

        @Override
        public String getCaption() {
            return instance.getCaption();
        }

        @Override
        public ByteString getCaptionBytes() {
            return instance.getCaptionBytes();
        }

        /**
         * Stores into caption_, field 3.
         */
        public ChatMessageBuilder setLabel(final String value) {
            copyOnWrite();
            instance.setCaption(value);
            return this;
        }

        /**
         * Resets caption_ to the empty string.
         */
        public ChatMessageBuilder clearLabel() {
            copyOnWrite();
            instance.clearCaption();
            return this;
        }

        /**
         * The UTF-8-checked form of setLabel.
         */
        public ChatMessageBuilder setLabelBytes(final ByteString value) {
            copyOnWrite();
            instance.setCaptionBytes(value);
            return this;
        }

        @Override
        public long getSendTime() {
            return instance.getSendTime();
        }

        /**
         * Stores into sendTime_, field 4.
         */
        public ChatMessageBuilder setTimestamp(final long value) {
            copyOnWrite();
            instance.setSendTime(value);
            return this;
        }

        /**
         * Resets sendTime_ to 0, which writeTo omits.
         */
        public ChatMessageBuilder clearTimestamp() {
            copyOnWrite();
            instance.clearSendTime();
            return this;
        }

        @Override
        public long getServerId() {
            return instance.getServerId();
        }

        /**
         * Stores into serverId_, field 5.
         */
        public ChatMessageBuilder setSerial(final long value) {
            copyOnWrite();
            instance.setServerId(value);
            return this;
        }

        /**
         * Resets serverId_ to 0, which writeTo omits.
         */
        public ChatMessageBuilder clearSerial() {
            copyOnWrite();
            instance.clearServerId();
            return this;
        }

        @Override
        public TextMsg getTextMsg() {
            return instance.getTextMsg();
        }

        /**
         * Replaces any payload with a TextMsg, whichever case held it before.
         */
        public ChatMessageBuilder setTextMsg(final TextMsg value) {
            copyOnWrite();
            instance.setTextMsg(value);
            return this;
        }

        /**
         * Builds builderForValue now, so later changes to it are not seen here.
         */
        public ChatMessageBuilder setTextMsg(
                final TextMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setTextMsg(builderForValue);
            return this;
        }

        /**
         * Merges into a TextMsg already held, or replaces a payload of another case.
         */
        public ChatMessageBuilder mergeTextMsg(final TextMsg value) {
            copyOnWrite();
            instance.mergeTextMsg(value);
            return this;
        }

        /**
         * Clears the payload only if it is a TextMsg.
         */
        public ChatMessageBuilder clearTextMsg() {
            copyOnWrite();
            instance.clearTextMsg();
            return this;
        }

        @Override
        public ImgMsg getImgMsg() {
            return instance.getImgMsg();
        }

        /**
         * Replaces any payload and sets case 7.
         */
        public ChatMessageBuilder setImgMsg(final ImgMsg value) {
            copyOnWrite();
            instance.setImgMsg(value);
            return this;
        }

        public ChatMessageBuilder setImgMsg(
                final ImgMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setImgMsg(builderForValue);
            return this;
        }

        /**
         * Merges into an ImgMsg already held, or replaces a payload of another case.
         */
        public ChatMessageBuilder mergeImgMsg(final ImgMsg value) {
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

        /**
         * Replaces any payload and sets case 8.
         */
        public ChatMessageBuilder setProxyMsg(final ProxyMsg value) {
            copyOnWrite();
            instance.setProxyMsg(value);
            return this;
        }

        public ChatMessageBuilder setProxyMsg(
                final ProxyMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setProxyMsg(builderForValue);
            return this;
        }

        public ChatMessageBuilder mergeProxyMsg(final ProxyMsg value) {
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

        /**
         * Replaces any payload and sets case 9.
         */
        public ChatMessageBuilder setGifMsg(final GifMsg value) {
            copyOnWrite();
            instance.setGifMsg(value);
            return this;
        }

        public ChatMessageBuilder setGifMsg(
                final GifMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setGifMsg(builderForValue);
            return this;
        }

        public ChatMessageBuilder mergeGifMsg(final GifMsg value) {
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

        /**
         * Replaces any payload and sets case 10.
         */
        public ChatMessageBuilder setEmoMsg(final EmoMsg value) {
            copyOnWrite();
            instance.setEmoMsg(value);
            return this;
        }

        public ChatMessageBuilder setEmoMsg(
                final EmoMsg.Builder builderForValue) {
            copyOnWrite();
            instance.setEmoMsg(builderForValue);
            return this;
        }

        public ChatMessageBuilder mergeEmoMsg(final EmoMsg value) {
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

        /**
         * Replaces any payload and sets case 11.
         */
        public ChatMessageBuilder setStoryMsg(final StoryMessage value) {
            copyOnWrite();
            instance.setStoryMsg(value);
            return this;
        }

        public ChatMessageBuilder setStoryMsg(
                final StoryMessage.StoryMsgBuilder builderForValue) {
            copyOnWrite();
            instance.setStoryMsg(builderForValue);
            return this;
        }

        public ChatMessageBuilder mergeStoryMsg(final StoryMessage value) {
            copyOnWrite();
            instance.mergeStoryMsg(value);
            return this;
        }

        public ChatMessageBuilder clearStoryMsg() {
            copyOnWrite();
            instance.clearStoryMsg();
            return this;
        }

        @Override
        public SettingsMessage getVideoMsg() {
            return instance.getVideoMsg();
        }

        /**
         * Stores a SettingsMessage under case 13, replacing any payload.
         */
        public ChatMessageBuilder setVideoMsg(final SettingsMessage value) {
            copyOnWrite();
            instance.setVideoMsg(value);
            return this;
        }

        public ChatMessageBuilder setVideoMsg(final SettingsMessage.Builder builderForValue) {
            copyOnWrite();
            instance.setVideoMsg(builderForValue);
            return this;
        }

        public ChatMessageBuilder mergeVideoMsg(final SettingsMessage value) {
            copyOnWrite();
            instance.mergeVideoMsg(value);
            return this;
        }

        public ChatMessageBuilder clearVideoMsg() {
            copyOnWrite();
            instance.clearVideoMsg();
            return this;
        }

        @Override
        public ShareMessage getRefMsg() {
            return instance.getRefMsg();
        }

        /**
         * Stores a ShareMessage under case 14, replacing any payload.
         */
        public ChatMessageBuilder setRefMsg(final ShareMessage value) {
            copyOnWrite();
            instance.setRefMsg(value);
            return this;
        }

        public ChatMessageBuilder setRefMsg(
                final ShareMessage.Builder builderForValue) {
            copyOnWrite();
            instance.setRefMsg(builderForValue);
            return this;
        }

        public ChatMessageBuilder mergeRefMsg(final ShareMessage value) {
            copyOnWrite();
            instance.mergeRefMsg(value);
            return this;
        }

        /**
         * Clears the payload only if it is a ShareMessage.
         */
        public ChatMessageBuilder clearRefMsg() {
            copyOnWrite();
            instance.clearRefMsg();
            return this;
        }

        @Override
        public boolean getRead() {
            return instance.getRead();
        }

        /**
         * Stores into read_, field 12; clearFlag below resets it to false.
         */
        public ChatMessageBuilder setFlag(final boolean value) {
            copyOnWrite();
            instance.setRead(value);
            return this;
        }

        public ChatMessageBuilder clearFlag() {
            copyOnWrite();
            instance.clearRead();
            return this;
        }
    }
}
