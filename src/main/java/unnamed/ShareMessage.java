/*
 * Models a share message as a protocol buffer lite message with three fields: a numeric type
 * (field 1), a Body (field 2) and a Content (field 3). Body and Content are nested messages with
 * the same layout: each holds at most one of seven sub-messages, chosen by a case number from 1 to
 * 7 that is stored next to the value. Built messages are not changed in place. Each Builder copies
 * its wrapped instance before a change and then calls that instance's private setters. Bytes enter
 * through the static parse methods, which reach dynamicMethod's MERGE_FROM_STREAM loop to decode
 * tags. writeTo and getSerializedSize write the same fields in the same order and must stay in
 * step.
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
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Top-level message. Its state is the int type and two nullable nested messages. A null reference
 * means the field is unset, and the getters then return shared default instances. Code outside the
 * class changes the fields only through Builder, because every setter, merger and clearer here is
 * private.
 */
public final class ShareMessage extends
        GeneratedMessageLite<ShareMessage, ShareMessage.Builder> implements
        ShareMessageOrBuilder {
    /**
     * Private, so instances come only from dynamicMethod's NEW_MUTABLE_INSTANCE, the static
     * DEFAULT_INSTANCE, or parsing. A new instance starts with type 0 and with body and content
     * null.
     */
    private ShareMessage() {
    }

    /**
     * Nested message that holds one value from a choice of seven sub-message kinds, under field
     * numbers 1 through 7. Setting one kind replaces whatever kind was held before, so at most one
     * is present at any time.
     */
    public static final class Content extends
            GeneratedMessageLite<Content, Content.Builder> implements
            ContentOrBuilder {
        private Content() {
        }

        /**
         * Names each case number of the choice. REF_NOT_SET carries 0 and means nothing is held.
         * The numbers match the field numbers used on the wire and in bodyCase.
         */
        public enum ContentCase
                implements Internal.EnumLite {
            TEXTMSG(1),
            IMGMSG(2),
            PROXYMSG(3),
            GIFMSG(4),
            EMOMSG(5),
            STORYMSG(6),
            VIDEOMSG(7),
            REF_NOT_SET(0);
            private final int number;

            /**
             * Stores the case number that getNumber returns; forNumber maps the other way.
             */
            private ContentCase(int value) {
                this.number = value;
            }

            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static ContentCase valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps a stored case number back to its constant, for example 4 to GIFMSG and 0 to
             * REF_NOT_SET. Any number outside 0 through 7, such as 8 or -1, gives null rather than
             * an exception.
             */
            public static ContentCase forNumber(int value) {
                switch (value) {
                    case 1:
                        return TEXTMSG;
                    case 2:
                        return IMGMSG;
                    case 3:
                        return PROXYMSG;
                    case 4:
                        return GIFMSG;
                    case 5:
                        return EMOMSG;
                    case 6:
                        return STORYMSG;
                    case 7:
                        return VIDEOMSG;
                    case 0:
                        return REF_NOT_SET;
                    default:
                        return null;
                }
            }

            /**
             * Returns the same number that forNumber takes, so forNumber(c.getNumber()) gives back
             * c for every constant.
             */
            @Override
            public int getNumber() {
                return this.number;
            }
        }

        // Value of the set oneof field and its field number (0 when none is set)
        private Object value;
        /**
         * Every getter, writeTo, getSerializedSize and the stream parser cast value according to
         * this number. The two fields must therefore always change together: a value whose class
         * does not match the case would throw ClassCastException on the next read or write.
         */
        private int bodyCase;

        /**
         * Shown code only ever stores 0 through 7 in bodyCase, so the forNumber lookup always
         * finds a constant and this does not return null for instances built here.
         */
        @Override
        public ContentCase
        getBodyCase() {
            return ContentCase.forNumber(
                    this.bodyCase);
        }

        /**
         * Resets both halves of the choice at once. Afterwards every getter falls back to its
         * default instance and the message writes no bytes.
         */
        private void clearValue() {
            this.bodyCase = 0;
            this.value = null;
        }

        /**
         * Field 1 with a length-delimited payload, so its wire tag is (1 << 3) | 2 = 10, which is
         * the value the stream parser switches on.
         */
        public static final int TEXT_FIELD_NUMBER = 1;

        /**
         * Returns the stored value only while case 1 is active; otherwise it returns TextMsg's
         * default instance and never null. For example, with an ImgMsg held, getText gives the
         * empty default while getImg gives the stored image message.
         */
        @Override
        public TextMsg getText() {
            if (bodyCase == 1) {
                return (TextMsg) value;
            }
            return TextMsg.getDefaultInstance();
        }

        /**
         * The null check runs before any field is touched, so a rejected call leaves the previous
         * case and value in place. A non-null value replaces whatever kind was held: with a GifMsg
         * stored, this switches the case to 1 and drops the gif.
         */
        private void setText(TextMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 1;
        }

        /**
         * Calls build() on the given builder and stores the resulting message. Later edits to that
         * builder do not reach this field unless it is set again. A null builder fails at the
         * build() call.
         */
        private void setText(
                TextMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 1;
        }

        /**
         * Three outcomes. If case 1 holds a non-default message, the new value is merged over it
         * through a fresh builder, and fields set in value win. If case 1 holds the shared
         * default, value replaces it directly, because merging into an empty message would give
         * the same content. If another case is held, value replaces it and the old kind is
         * dropped. buildPartial skips the initialization check.
         */
        private void mergeText(TextMsg value) {
            if (bodyCase == 1 &&
                    this.value != TextMsg.getDefaultInstance()) {
                this.value = TextMsg.newBuilder((TextMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 1;
        }

        /**
         * Clears only when case 1 is the active one. With an ImgMsg stored, clearText leaves the
         * image and case 2 untouched, so callers cannot wipe another kind by mistake.
         */
        private void clearText() {
            if (bodyCase == 1) {
                bodyCase = 0;
                value = null;
            }
        }

        /**
         * Field 2 of the choice; as a length-delimited message its wire tag is (2 << 3) | 2 = 18.
         */
        public static final int IMG_FIELD_NUMBER = 2;

        /**
         * Same rule as getText: the stored ImgMsg when case 2 is active, otherwise ImgMsg's shared
         * default.
         */
        @Override
        public ImgMsg getImg() {
            if (bodyCase == 2) {
                return (ImgMsg) value;
            }
            return ImgMsg.getDefaultInstance();
        }

        private void setImg(ImgMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 2;
        }

        private void setImg(
                ImgMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 2;
        }

        /**
         * Merges into an existing non-default image message only when case 2 is already active. In
         * every other situation value simply becomes the held message, and the case becomes 2.
         */
        private void mergeImg(ImgMsg value) {
            if (bodyCase == 2 &&
                    this.value != ImgMsg.getDefaultInstance()) {
                this.value = ImgMsg.newBuilder((ImgMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 2;
        }

        private void clearImg() {
            if (bodyCase == 2) {
                bodyCase = 0;
                value = null;
            }
        }

        /**
         * Field 3 of the choice; its wire tag works out to (3 << 3) | 2 = 26.
         */
        public static final int PROXY_FIELD_NUMBER = 3;

        @Override
        public ProxyMsg getProxy() {
            if (bodyCase == 3) {
                return (ProxyMsg) value;
            }
            return ProxyMsg.getDefaultInstance();
        }

        private void setProxy(ProxyMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 3;
        }

        private void setProxy(
                ProxyMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 3;
        }

        /**
         * Follows the same three-way rule as mergeText, applied to case 3 and ProxyMsg.
         */
        private void mergeProxy(ProxyMsg value) {
            if (bodyCase == 3 &&
                    this.value != ProxyMsg.getDefaultInstance()) {
                this.value = ProxyMsg.newBuilder(
                        (ProxyMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 3;
        }

        private void clearProxy() {
            if (bodyCase == 3) {
                bodyCase = 0;
                value = null;
            }
        }

        /**
         * Field 4 of the choice; its wire tag is (4 << 3) | 2 = 34.
         */
        public static final int GIF_FIELD_NUMBER = 4;

        @Override
        public GifMsg getGif() {
            if (bodyCase == 4) {
                return (GifMsg) value;
            }
            return GifMsg.getDefaultInstance();
        }

        private void setGif(GifMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 4;
        }

        private void setGif(
                GifMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 4;
        }

        /**
         * Same merge rule as the other kinds. For example, with case 2 active, calling this
         * discards the image and stores value under case 4.
         */
        private void mergeGif(GifMsg value) {
            if (bodyCase == 4 &&
                    this.value != GifMsg.getDefaultInstance()) {
                this.value = GifMsg.newBuilder(
                        (GifMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 4;
        }

        private void clearGif() {
            if (bodyCase == 4) {
                bodyCase = 0;
                value = null;
            }
        }

        /**
         * Field 5 of the choice; its wire tag is (5 << 3) | 2 = 42.
         */
        public static final int EMO_FIELD_NUMBER = 5;

        @Override
        public EmoMsg getEmo() {
            if (bodyCase == 5) {
                return (EmoMsg) value;
            }
            return EmoMsg.getDefaultInstance();
        }

        private void setEmo(EmoMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 5;
        }

        private void setEmo(
                EmoMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 5;
        }

        private void mergeEmo(EmoMsg value) {
            if (bodyCase == 5 &&
                    this.value != EmoMsg.getDefaultInstance()) {
                this.value = EmoMsg.newBuilder(
                        (EmoMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 5;
        }

        private void clearEmo() {
            if (bodyCase == 5) {
                bodyCase = 0;
                value = null;
            }
        }

        /**
         * Field 6 of the choice, holding a StoryMessage; its wire tag is (6 << 3) | 2 = 50.
         */
        public static final int STORY_FIELD_NUMBER = 6;

        @Override
        public StoryMessage getStory() {
            if (bodyCase == 6) {
                return (StoryMessage) value;
            }
            return StoryMessage.getDefaultInstance();
        }

        private void setStory(StoryMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 6;
        }

        /**
         * StoryMessage's builder type is StoryMsgBuilder rather than Builder. Otherwise this
         * behaves like the other builder-taking setters: it stores the built message and sets the
         * case to 6.
         */
        private void setStory(
                StoryMessage.StoryMsgBuilder builderForValue) {
            value = builderForValue.build();
            bodyCase = 6;
        }

        private void mergeStory(StoryMessage value) {
            if (bodyCase == 6 &&
                    this.value != StoryMessage.getDefaultInstance()) {
                this.value = StoryMessage.newBuilder(
                        (StoryMessage) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 6;
        }

        private void clearStory() {
            if (bodyCase == 6) {
                bodyCase = 0;
                value = null;
            }
        }

        /**
         * Field 7 of the choice, whose value type is SettingsMessage; its wire tag is (7 << 3) | 2
         * = 58.
         */
        public static final int VIDEO_FIELD_NUMBER = 7;

        /**
         * Returns the stored SettingsMessage only while case 7 is active, otherwise
         * SettingsMessage's shared default.
         */
        @Override
        public SettingsMessage getVideo() {
            if (bodyCase == 7) {
                return (SettingsMessage) value;
            }
            return SettingsMessage.getDefaultInstance();
        }

        private void setVideo(SettingsMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 7;
        }

        private void setVideo(
                SettingsMessage.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 7;
        }

        private void mergeVideo(SettingsMessage value) {
            if (bodyCase == 7 &&
                    this.value != SettingsMessage.getDefaultInstance()) {
                this.value = SettingsMessage.newBuilder(
                        (SettingsMessage) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 7;
        }

        private void clearVideo() {
            if (bodyCase == 7) {
                bodyCase = 0;
                value = null;
            }
        }


        /**
         * At most one branch matches, because bodyCase holds a single number. A Content with case
         * 0 writes nothing, so an empty choice serializes to zero bytes. Each branch writes the
         * tag, a length varint and then the sub-message bytes.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (bodyCase == 1) {
                output.writeMessage(1, (TextMsg) value);
            }
            if (bodyCase == 2) {
                output.writeMessage(2, (ImgMsg) value);
            }
            if (bodyCase == 3) {
                output.writeMessage(3, (ProxyMsg) value);
            }
            if (bodyCase == 4) {
                output.writeMessage(4, (GifMsg) value);
            }
            if (bodyCase == 5) {
                output.writeMessage(5, (EmoMsg) value);
            }
            if (bodyCase == 6) {
                output.writeMessage(6, (StoryMessage) value);
            }
            if (bodyCase == 7) {
                output.writeMessage(7, (SettingsMessage) value);
            }
        }

        /**
         * A memoizedSerializedSize of -1 means the size has not been computed yet. After the first
         * call the sum is cached and reused, which is correct only while the instance is not
         * changed after that call.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Worked example: a held TextMsg whose own encoding is 5 bytes costs 1 tag byte, 1
            // length byte and 5 payload bytes, so size becomes 7.
            if (bodyCase == 1) {
                size += CodedOutputStream
                        .computeMessageSize(1, (TextMsg) value);
            }
            if (bodyCase == 2) {
                size += CodedOutputStream
                        .computeMessageSize(2, (ImgMsg) value);
            }
            if (bodyCase == 3) {
                size += CodedOutputStream
                        .computeMessageSize(3, (ProxyMsg) value);
            }
            if (bodyCase == 4) {
                size += CodedOutputStream
                        .computeMessageSize(4, (GifMsg) value);
            }
            if (bodyCase == 5) {
                size += CodedOutputStream
                        .computeMessageSize(5, (EmoMsg) value);
            }
            if (bodyCase == 6) {
                size += CodedOutputStream
                        .computeMessageSize(6, (StoryMessage) value);
            }
            if (bodyCase == 7) {
                size += CodedOutputStream
                        .computeMessageSize(7, (SettingsMessage) value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Decodes a complete Content from the bytes. DEFAULT_INSTANCE tells the base class which
         * type to create. Malformed input raises InvalidProtocolBufferException.
         */
        public static Content parse(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Content parse(
                ByteString data,
                ExtensionRegistryLite
                        extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Content parse(
                byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Content parse(
                byte[] data,
                ExtensionRegistryLite
                        extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Treats the rest of the stream as one message. Read errors surface as IOException.
         */
        public static Content parse(
                InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Content parse(
                InputStream input,
                ExtensionRegistryLite
                        extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes. This lets several
         * messages be read one after another from the same stream.
         */
        public static Content parseDelimited(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Content parseDelimited(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from the coded stream's current position, so a caller can decode a Content that is
         * embedded in a larger read.
         */
        public static Content parse(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Content parse(
                CodedInputStream input,
                ExtensionRegistryLite
                        extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the shared empty instance. The builder copies before its first change, so
         * DEFAULT_INSTANCE itself is never altered.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Merges the prototype into an empty builder, which in effect takes over the prototype's
         * case and value.
         */
        public static Builder newBuilder(Content prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Wraps a mutable instance. Each changing method calls copyOnWrite first, so messages
         * already returned by build() keep their state. It then forwards to the instance's private
         * method and returns this so calls can be chained.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Content, Builder> implements
                ContentOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * Reads straight from the wrapped instance without copying, so it reflects every
             * change made through this builder so far.
             */
            @Override
            public ContentCase
            getBodyCase() {
                return instance.getBodyCase();
            }

            /**
             * Empties the choice whichever case is active, unlike the per-kind clear methods,
             * which act only on their own case.
             */
            public Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }


            @Override
            public TextMsg getText() {
                return instance.getText();
            }

            public Builder setText(TextMsg value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }

            public Builder setText(
                    TextMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setText(builderForValue);
                return this;
            }

            /**
             * Uses the instance's merge rule: if Text is already held the fields are combined,
             * otherwise value replaces the current kind.
             */
            public Builder mergeText(TextMsg value) {
                copyOnWrite();
                instance.mergeText(value);
                return this;
            }

            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }

            @Override
            public ImgMsg getImg() {
                return instance.getImg();
            }

            public Builder setImg(ImgMsg value) {
                copyOnWrite();
                instance.setImg(value);
                return this;
            }

            public Builder setImg(
                    ImgMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setImg(builderForValue);
                return this;
            }

            public Builder mergeImg(ImgMsg value) {
                copyOnWrite();
                instance.mergeImg(value);
                return this;
            }

            public Builder clearImg() {
                copyOnWrite();
                instance.clearImg();
                return this;
            }

            @Override
            public ProxyMsg getProxy() {
                return instance.getProxy();
            }

            public Builder setProxy(ProxyMsg value) {
                copyOnWrite();
                instance.setProxy(value);
                return this;
            }

            public Builder setProxy(
                    ProxyMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setProxy(builderForValue);
                return this;
            }

            public Builder mergeProxy(ProxyMsg value) {
                copyOnWrite();
                instance.mergeProxy(value);
                return this;
            }

            public Builder clearProxy() {
                copyOnWrite();
                instance.clearProxy();
                return this;
            }

            @Override
            public GifMsg getGif() {
                return instance.getGif();
            }

            public Builder setGif(GifMsg value) {
                copyOnWrite();
                instance.setGif(value);
                return this;
            }

            public Builder setGif(
                    GifMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setGif(builderForValue);
                return this;
            }

            public Builder mergeGif(GifMsg value) {
                copyOnWrite();
                instance.mergeGif(value);
                return this;
            }

            public Builder clearGif() {
                copyOnWrite();
                instance.clearGif();
                return this;
            }

            @Override
            public EmoMsg getEmo() {
                return instance.getEmo();
            }

            public Builder setEmo(EmoMsg value) {
                copyOnWrite();
                instance.setEmo(value);
                return this;
            }

            public Builder setEmo(
                    EmoMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setEmo(builderForValue);
                return this;
            }

            public Builder mergeEmo(EmoMsg value) {
                copyOnWrite();
                instance.mergeEmo(value);
                return this;
            }

            public Builder clearEmo() {
                copyOnWrite();
                instance.clearEmo();
                return this;
            }

            @Override
            public StoryMessage getStory() {
                return instance.getStory();
            }

            public Builder setStory(StoryMessage value) {
                copyOnWrite();
                instance.setStory(value);
                return this;
            }

            /**
             * Accepts StoryMessage's own StoryMsgBuilder type, then forwards as the other setters
             * do.
             */
            public Builder setStory(
                    StoryMessage.StoryMsgBuilder builderForValue) {
                copyOnWrite();
                instance.setStory(builderForValue);
                return this;
            }

            public Builder mergeStory(StoryMessage value) {
                copyOnWrite();
                instance.mergeStory(value);
                return this;
            }

            public Builder clearStory() {
                copyOnWrite();
                instance.clearStory();
                return this;
            }

            @Override
            public SettingsMessage getVideo() {
                return instance.getVideo();
            }

            public Builder setVideo(SettingsMessage value) {
                copyOnWrite();
                instance.setVideo(value);
                return this;
            }

            public Builder setVideo(
                    SettingsMessage.Builder builderForValue) {
                copyOnWrite();
                instance.setVideo(builderForValue);
                return this;
            }

            public Builder mergeVideo(SettingsMessage value) {
                copyOnWrite();
                instance.mergeVideo(value);
                return this;
            }

            public Builder clearVideo() {
                copyOnWrite();
                instance.clearVideo();
                return this;
            }
        }

        /**
         * Single entry point through which the base class creates instances and builders, merges,
         * parses and looks up the parser. The method argument selects the action, and arg0 and
         * arg1 have a different meaning for each action.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Content();
                }
                // The base class treats any non-null result as initialized. No field is checked,
                // so every Content counts as initialized.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // The fields hold no lists or maps, so there is nothing to freeze and no action is
                // taken.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // arg0 is the visitor and arg1 is the other message. The visitor decides whether
                // the visit merges or compares; this code only routes each value to it.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Content other = (Content) arg1;
                    // Only the other message's active case is visited. The boolean passed tells
                    // the visitor whether this message already holds that same case, so it can
                    // tell a same-kind pair from a change of kind.
                    switch (other.getBodyCase()) {
                        case TEXTMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 1,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case IMGMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 2,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case PROXYMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 3,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case GIFMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 4,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case EMOMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 5,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case STORYMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 6,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case VIDEOMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 7,
                                    this.value,
                                    other.value);
                            break;
                        }
                        // The other message holds nothing, so only a flag saying whether this one
                        // holds something is reported, and value is left unchanged.
                        case REF_NOT_SET: {
                            visitor.visitOneofNotSet(this.bodyCase != 0);
                            break;
                        }
                    }
                    // visitOneofMessage returns only the value, so during a merge the case number
                    // has to be copied as well. Example: this holds Text under case 1 and other
                    // holds Gif under case 4; value becomes the gif and bodyCase must become 4, or
                    // getGif would not see it and getText would cast a GifMsg. Other visitors
                    // leave bodyCase unchanged.
                    if (visitor == MergeFromVisitor.INSTANCE &&
                            other.bodyCase != 0) {
                        this.bodyCase = other.bodyCase;
                    }
                    return this;
                }
                // arg0 is the input and arg1 the extension registry. The loop reads one tag per
                // pass and stops on tag 0, which readTag returns at the end of input, or when
                // skipField reports an end-group tag.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Each tag packs the field number and wire type as (field << 3) |
                            // type, so the case labels below identify a field and its encoding
                            // together.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tags of fields this message does not define are skipped and not
                                // kept. skipField returns false on an end-group tag, which ends
                                // this message.
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                // If Text is already held, the freshly read message is merged over
                                // the old one, so a field that appears twice in the stream is
                                // combined. If another kind is held, the new Text replaces it.
                                case 10: {
                                    TextMsg.Builder subBuilder = null;
                                    if (bodyCase == 1) {
                                        subBuilder = ((TextMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            TextMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((TextMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 1;
                                    break;
                                }
                                // Same pattern for ImgMsg: an earlier image under case 2 is merged
                                // with the new one, and any other kind is replaced.
                                case 18: {
                                    ImgMsg.Builder subBuilder = null;
                                    if (bodyCase == 2) {
                                        subBuilder = ((ImgMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            ImgMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ImgMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 2;
                                    break;
                                }
                                case 26: {
                                    ProxyMsg.Builder subBuilder = null;
                                    if (bodyCase == 3) {
                                        subBuilder = ((ProxyMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            ProxyMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ProxyMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 3;
                                    break;
                                }
                                case 34: {
                                    GifMsg.Builder subBuilder = null;
                                    if (bodyCase == 4) {
                                        subBuilder = ((GifMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            GifMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((GifMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 4;
                                    break;
                                }
                                case 42: {
                                    EmoMsg.Builder subBuilder = null;
                                    if (bodyCase == 5) {
                                        subBuilder = ((EmoMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            EmoMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((EmoMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 5;
                                    break;
                                }
                                // StoryMessage's toBuilder returns a StoryMsgBuilder, which does
                                // the same merging of a repeated occurrence as the other cases.
                                case 50: {
                                    StoryMessage.StoryMsgBuilder subBuilder = null;
                                    if (bodyCase == 6) {
                                        subBuilder = ((StoryMessage) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            StoryMessage.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((StoryMessage) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 6;
                                    break;
                                }
                                // Reads a SettingsMessage under field 7; a repeated occurrence is
                                // merged onto the earlier one when case 7 is already active.
                                case 58: {
                                    SettingsMessage.Builder subBuilder = null;
                                    if (bodyCase == 7) {
                                        subBuilder = ((SettingsMessage) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            SettingsMessage.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((SettingsMessage) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 7;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors travel
                            // out wrapped in a RuntimeException. setUnfinishedMessage attaches
                            // this partly filled instance to the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are converted to InvalidProtocolBufferException,
                            // keeping only their message text, and attach the partial instance in
                            // the same way.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached when a stream merge finishes, since that branch has no return of
                // its own and falls through here. The parsed data is then held in this instance,
                // not in the returned default.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // Creates the parser on first use under a class-wide lock. The second null check
                // stops two threads from both creating one, and the volatile field makes the
                // finished parser visible to every thread.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Content.class) {
                            if (PARSER == null) {
                                // The parser creates new instances from DEFAULT_INSTANCE for each
                                // parse and fills them through MERGE_FROM_STREAM.
                                PARSER = new DefaultInstanceBasedParser<Content>(
                                        DEFAULT_INSTANCE);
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
         * Shared empty Content. It is returned by getDefaultInstance and by
         * ShareMessage.getContent when content is unset, and it must never be changed, because
         * every caller sees the same object.
         */
        private static final Content DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Content();
            // Frozen once in the static block, before any code can obtain the instance.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Content getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Content> PARSER;

        /**
         * Goes through getParserForType, which reaches the GET_PARSER branch, so repeated calls
         * return the same lazily created parser.
         */
        public static Parser<Content> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by Content and its Builder, so code can read a choice without caring
     * whether it holds a built message or one still being built.
     */
    public interface ContentOrBuilder extends MessageLiteOrBuilder {
        Content.ContentCase getBodyCase();

        TextMsg getText();

        ImgMsg getImg();

        ProxyMsg getProxy();

        GifMsg getGif();

        EmoMsg getEmo();

        StoryMessage getStory();

        SettingsMessage getVideo();
    }

    /**
     * Values for field 1 of ShareMessage. The stored int can be any number; only 0, 1 and 2 map to
     * named constants.
     */
    public enum ShareType
            implements Internal.EnumLite {
        /**
         * <code>DEFAULT = 0;</code>
         */
        DEFAULT(0),
        /**
         * <code>S_SHARE = 1;</code>
         */
        S_SHARE(1),
        /**
         * <code>S_REPLY = 2;</code>
         */
        S_REPLY(2),
        /**
         * Not returned by forNumber. getType uses it when the stored number has no named constant,
         * and its number is -1.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>DEFAULT = 0;</code>
         */
        public static final int DEFAULT_VALUE = 0;
        /**
         * <code>S_SHARE = 1;</code>
         */
        public static final int S_SHARE_VALUE = 1;
        /**
         * <code>S_REPLY = 2;</code>
         */
        public static final int S_REPLY_VALUE = 2;


        /**
         * Returns the number given in the constructor, for example 2 for S_REPLY and -1 for
         * UNRECOGNIZED.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ShareType valueOf(int value) {
            return forNumber(value);
        }

        /**
         * Maps 0, 1 and 2 to their constants. Every other number, including -1, gives null;
         * callers such as getType must handle that.
         */
        public static ShareType forNumber(int value) {
            switch (value) {
                case 0:
                    return DEFAULT;
                case 1:
                    return S_SHARE;
                case 2:
                    return S_REPLY;
                default:
                    return null;
            }
        }

        /**
         * Exposes a lookup from number to constant that wraps forNumber, so unknown numbers give
         * null here too.
         */
        public static Internal.EnumLiteMap<ShareType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                ShareType> internalValueMap =
                new Internal.EnumLiteMap<ShareType>() {
                    @Override
                    public ShareType findValueByNumber(int number) {
                        return ShareType.forNumber(number);
                    }
                };


        /**
         * Backing number for each constant, assigned once in the constructor.
         */
        private final int value;

        private ShareType(int value) {
            this.value = value;
        }
    }

    /**
     * Field 1, encoded as a varint, so its wire tag is (1 << 3) | 0 = 8, the value the stream
     * parser matches.
     */
    public static final int TYPE_FIELD_NUMBER = 1;

    /**
     * Kept as a raw int rather than an enum constant, so a number this code has no name for is
     * still held and written back unchanged.
     */
    private int type;

    @Override
    public int getTypeValue() {
        return type;
    }

    /**
     * Maps the raw number to a constant, replacing null with UNRECOGNIZED. For example, a stored 9
     * gives UNRECOGNIZED here, while getTypeValue still returns 9.
     */
    @Override
    public ShareType getType() {
        ShareType result = ShareType.forNumber(type);
        return result == null ? ShareType.UNRECOGNIZED : result;
    }

    /**
     * Stores any int without a range check. setTypeValue(7) leaves getType returning UNRECOGNIZED,
     * while writeTo still emits 7.
     */
    private void setTypeValue(int value) {
        type = value;
    }

    /**
     * Stores the constant's number after the null check, so a rejected null leaves type unchanged.
     */
    private void setType(ShareType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        type = value.getNumber();
    }

    /**
     * Zero equals DEFAULT's number, which writeTo omits, so a cleared type costs no bytes.
     */
    private void clearType() {
        type = 0;
    }

    public static final int BODY_FIELD_NUMBER = 2;
    /**
     * Null means unset. This differs from holding an empty Body: hasBody is true for the latter,
     * and writeTo then emits the field.
     */
    private Body body;

    @Override
    public boolean hasBody() {
        return body != null;
    }

    /**
     * Never returns null; an unset field reads as Body's shared default instance.
     */
    @Override
    public Body getBody() {
        return body == null ? Body.getDefaultInstance() : body;
    }

    /**
     * Replaces any existing body outright, with no merge.
     */
    private void setBody(Body value) {
        if (value == null) {
            throw new NullPointerException();
        }
        body = value;
    }

    /**
     * Builds the given builder into a message and stores it, so later changes to that builder are
     * not seen here.
     */
    private void setBody(
            Body.Builder builderForValue) {
        body = builderForValue.build();
    }

    /**
     * When a real body is present, value is merged over it, and fields set in value win. When body
     * is null or is the shared default, value becomes the body directly.
     */
    private void mergeBody(Body value) {
        if (body != null &&
                body != Body.getDefaultInstance()) {
            body = Body.newBuilder(body).mergeFrom(value).buildPartial();
        } else {
            body = value;
        }

    }

    /**
     * Sets body back to null, so hasBody becomes false and writeTo skips field 2.
     */
    private void clearBody() {
        body = null;
    }

    public static final int CONTENT_FIELD_NUMBER = 3;
    /**
     * Null means unset, following the same rule as body.
     */
    private Content content;

    @Override
    public boolean hasContent() {
        return content != null;
    }

    /**
     * Falls back to Content's shared default, so callers can read the choice without a null check.
     */
    @Override
    public Content getContent() {
        return content == null ? Content.getDefaultInstance() : content;
    }

    private void setContent(Content value) {
        if (value == null) {
            throw new NullPointerException();
        }
        content = value;
    }

    private void setContent(
            Content.Builder builderForValue) {
        content = builderForValue.build();
    }

    /**
     * Merges over an existing content that is not the default. Inside Content this carries the
     * incoming case and value over the current one. Otherwise value is stored as it is.
     */
    private void mergeContent(Content value) {
        if (content != null &&
                content != Content.getDefaultInstance()) {
            content = Content.newBuilder(content).mergeFrom(value).buildPartial();
        } else {
            content = value;
        }

    }

    private void clearContent() {
        content = null;
    }


    /**
     * Writes the fields in field-number order. The type is omitted when it equals DEFAULT's 0.
     * Body and content are written whenever they are non-null, even when empty: an empty Body
     * emits tag 18 followed by a zero length, which is two bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (type != ShareType.DEFAULT.getNumber()) {
            output.writeEnum(1, type);
        }
        if (body != null) {
            output.writeMessage(2, getBody());
        }
        if (content != null) {
            output.writeMessage(3, getContent());
        }
    }

    /**
     * Cached after the first call, so it must agree with what writeTo emits. Worked example: type
     * 1 costs computeEnumSize(1, 1) = 2 bytes and an empty content costs 2 more, for a total of 4.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if (type != ShareType.DEFAULT.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, type);
        }
        if (body != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getBody());
        }
        if (content != null) {
            size += CodedOutputStream
                    .computeMessageSize(3, getContent());
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Decodes a full ShareMessage from the bytes, with DEFAULT_INSTANCE naming the type to create.
     * Malformed input raises InvalidProtocolBufferException.
     */
    public static ShareMessage parse(
            ByteString data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ShareMessage parse(
            ByteString data,
            ExtensionRegistryLite
                    extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ShareMessage parse(
            byte[] data)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ShareMessage parse(
            byte[] data,
            ExtensionRegistryLite
                    extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ShareMessage parse(
            InputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ShareMessage parse(
            InputStream input,
            ExtensionRegistryLite
                    extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix followed by that many bytes, so several ShareMessages can be
     * read from one stream in turn.
     */
    public static ShareMessage parseDelimited(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static ShareMessage parseDelimited(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ShareMessage parse(
            CodedInputStream input)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ShareMessage parse(
            CodedInputStream input,
            ExtensionRegistryLite
                    extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The cast narrows the base builder type returned by toBuilder to this class's Builder, which
     * NEW_BUILDER creates.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Merges the prototype into a fresh builder, so its type and both nested messages are taken
     * over.
     */
    public static Builder newBuilder(ShareMessage prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Mutable wrapper around a ShareMessage instance. Each change calls copyOnWrite first and then
     * the matching private method, and returns this for chaining.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    ShareMessage, Builder> implements
            ShareMessageOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public int getTypeValue() {
            return instance.getTypeValue();
        }

        /**
         * Passes any int through unchecked, which lets a caller set numbers that ShareType has no
         * name for.
         */
        public Builder setTypeValue(int value) {
            copyOnWrite();
            instance.setTypeValue(value);
            return this;
        }

        @Override
        public ShareType getType() {
            return instance.getType();
        }

        /**
         * Null is rejected by the instance's setType before any change is made.
         */
        public Builder setType(ShareType value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }

        @Override
        public boolean hasBody() {
            return instance.hasBody();
        }

        @Override
        public Body getBody() {
            return instance.getBody();
        }

        public Builder setBody(Body value) {
            copyOnWrite();
            instance.setBody(value);
            return this;
        }

        public Builder setBody(
                Body.Builder builderForValue) {
            copyOnWrite();
            instance.setBody(builderForValue);
            return this;
        }

        /**
         * Applies the instance's merge rule, so a body already in the builder is combined with
         * value rather than replaced.
         */
        public Builder mergeBody(Body value) {
            copyOnWrite();
            instance.mergeBody(value);
            return this;
        }

        public Builder clearBody() {
            copyOnWrite();
            instance.clearBody();
            return this;
        }

        @Override
        public boolean hasContent() {
            return instance.hasContent();
        }

        @Override
        public Content getContent() {
            return instance.getContent();
        }

        public Builder setContent(Content value) {
            copyOnWrite();
            instance.setContent(value);
            return this;
        }

        public Builder setContent(
                Content.Builder builderForValue) {
            copyOnWrite();
            instance.setContent(builderForValue);
            return this;
        }

        /**
         * Combines value with any content already held, following mergeContent's rule.
         */
        public Builder mergeContent(Content value) {
            copyOnWrite();
            instance.mergeContent(value);
            return this;
        }

        public Builder clearContent() {
            copyOnWrite();
            instance.clearContent();
            return this;
        }
    }

    /**
     * Entry point through which the base class creates, merges, parses and finds the parser for
     * ShareMessage. The action is chosen by method, and arg0 and arg1 depend on it.
     */
    @Override
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ShareMessage();
            }
            // Any non-null result counts as initialized, and no field is checked.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // arg0 is the visitor and arg1 the other message. Each field is passed along with
            // whether it counts as set.
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                ShareMessage other = (ShareMessage) arg1;
                // A type counts as set when it is non-zero, so with the merge visitor the other
                // message's 0 does not overwrite a set type here.
                this.type = visitor.visitInt(type != 0, this.type,
                        other.type != 0, other.type);
                // Nested messages are visited by reference. A null on either side marks that side
                // as unset, and the result replaces the field.
                body = (Body) visitor.visitMessage(body, other.body);
                content = (Content) visitor.visitMessage(content, other.content);
                MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
                return this;
            }
            // Reads tags until end of input (tag 0) or an end-group tag. Tags of fields this
            // message does not define are skipped and lost.
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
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
                            // Field 1 as a varint. readEnum returns the raw number without
                            // checking it against ShareType, so an incoming 5 is stored as 5.
                            case 8: {

                                type = input.readEnum();
                                break;
                            }
                            // If a body was already read, the new one is merged onto it, so a Body
                            // split across two occurrences of tag 18 ends up as one combined
                            // message.
                            case 18: {
                                Body.Builder subBuilder = null;
                                if (body != null) {
                                    subBuilder = body.toBuilder();
                                }
                                body = input.readMessage(Body.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(body);
                                    body = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 26 is (3 << 3) | 2. A repeated content occurrence is merged onto
                            // the earlier one, which for the choice means the later case wins.
                            case 26: {
                                Content.Builder subBuilder = null;
                                if (content != null) {
                                    subBuilder = content.toBuilder();
                                }
                                content = input.readMessage(Content.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(content);
                                    content = subBuilder.buildPartial();
                                }

                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so the parse error, with
                        // the partial ShareMessage attached, is wrapped in a RuntimeException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O errors are converted to InvalidProtocolBufferException,
                        // keeping only their message text.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // A finished stream merge falls through to here as well. Its parsed fields stay in
            // this instance, while the shared default is what is returned.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            // Lazy, lock-guarded creation checked twice, so exactly one parser is stored. The
            // volatile field publishes it safely to other threads.
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (ShareMessage.class) {
                        if (PARSER == null) {
                            PARSER = new DefaultInstanceBasedParser<ShareMessage>(
                                    DEFAULT_INSTANCE);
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
     * Shared empty ShareMessage. Getters of other messages may return it, so it must never be
     * changed.
     */
    private static final ShareMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ShareMessage();
        // Frozen in the static block before any code can reach the instance.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ShareMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ShareMessage> PARSER;

    /**
     * Returns the parser created in the GET_PARSER branch, reached through getParserForType.
     */
    public static Parser<ShareMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Nested message with the same seven-way choice and field numbers as Content. Its case enum is
     * BodyCase, with MAIN_NOT_SET for "nothing held", and it is stored in field 2 of ShareMessage.
     */
    public static final class Body extends
            GeneratedMessageLite<Body, Body.Builder> implements
            BodyOrBuilder {
        private Body() {
        }

        /**
         * Names the case numbers of Body's choice. MAIN_NOT_SET is 0, and 1 through 7 match the
         * field numbers.
         */
        public enum BodyCase
                implements Internal.EnumLite {
            TEXTMSG(1),
            IMGMSG(2),
            PROXYMSG(3),
            GIFMSG(4),
            EMOMSG(5),
            STORYMSG(6),
            VIDEOMSG(7),
            MAIN_NOT_SET(0);
            private final int number;

            private BodyCase(int value) {
                this.number = value;
            }

            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static BodyCase valueOf(int value) {
                return forNumber(value);
            }

            /**
             * For example, 7 gives VIDEOMSG and 0 gives MAIN_NOT_SET. Numbers outside 0 through 7
             * give null.
             */
            public static BodyCase forNumber(int value) {
                switch (value) {
                    case 1:
                        return TEXTMSG;
                    case 2:
                        return IMGMSG;
                    case 3:
                        return PROXYMSG;
                    case 4:
                        return GIFMSG;
                    case 5:
                        return EMOMSG;
                    case 6:
                        return STORYMSG;
                    case 7:
                        return VIDEOMSG;
                    case 0:
                        return MAIN_NOT_SET;
                    default:
                        return null;
                }
            }

            @Override
            public int getNumber() {
                return this.number;
            }
        }

        // Value of the set oneof field and its field number (0 when none is set)
        private Object value;
        /**
         * Casts everywhere depend on this number, so it must be updated together with value. A
         * mismatch would throw ClassCastException in a getter or in writeTo.
         */
        private int bodyCase;

        /**
         * bodyCase only takes 0 through 7 in the shown code, so the lookup always succeeds.
         */
        @Override
        public BodyCase
        getBodyCase() {
            return BodyCase.forNumber(
                    this.bodyCase);
        }

        /**
         * Resets case and value together. Afterwards every getter returns its default, and writeTo
         * writes nothing.
         */
        private void clearValue() {
            this.bodyCase = 0;
            this.value = null;
        }

        public static final int TEXT_FIELD_NUMBER = 1;

        /**
         * Gives the held TextMsg only while case 1 is active. With any other case, or none, it
         * gives TextMsg's shared default, never null.
         */
        @Override
        public TextMsg getText() {
            if (bodyCase == 1) {
                return (TextMsg) value;
            }
            return TextMsg.getDefaultInstance();
        }

        /**
         * Null is refused before any state changes. Any other value takes over the choice, so an
         * EmoMsg held under case 5 is dropped.
         */
        private void setText(TextMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 1;
        }

        private void setText(
                TextMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 1;
        }

        /**
         * Merges into an existing non-default text message when case 1 is active, and otherwise
         * stores value directly under case 1, dropping any other kind.
         */
        private void mergeText(TextMsg value) {
            if (bodyCase == 1 &&
                    this.value != TextMsg.getDefaultInstance()) {
                this.value = TextMsg.newBuilder((TextMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 1;
        }

        /**
         * Acts only when case 1 is active. Under any other case nothing changes.
         */
        private void clearText() {
            if (bodyCase == 1) {
                bodyCase = 0;
                value = null;
            }
        }

        public static final int IMG_FIELD_NUMBER = 2;

        @Override
        public ImgMsg getImg() {
            if (bodyCase == 2) {
                return (ImgMsg) value;
            }
            return ImgMsg.getDefaultInstance();
        }

        private void setImg(ImgMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 2;
        }

        private void setImg(
                ImgMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 2;
        }

        /**
         * Same rule as mergeText for case 2. For example, with case 2 holding the shared default,
         * value is stored as it is.
         */
        private void mergeImg(ImgMsg value) {
            if (bodyCase == 2 &&
                    this.value != ImgMsg.getDefaultInstance()) {
                this.value = ImgMsg.newBuilder((ImgMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 2;
        }

        private void clearImg() {
            if (bodyCase == 2) {
                bodyCase = 0;
                value = null;
            }
        }

        public static final int PROXY_FIELD_NUMBER = 3;

        @Override
        public ProxyMsg getProxy() {
            if (bodyCase == 3) {
                return (ProxyMsg) value;
            }
            return ProxyMsg.getDefaultInstance();
        }

        private void setProxy(ProxyMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 3;
        }

        private void setProxy(
                ProxyMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 3;
        }

        /**
         * Combines with an existing proxy message under case 3; any other held kind is replaced.
         */
        private void mergeProxy(ProxyMsg value) {
            if (bodyCase == 3 &&
                    this.value != ProxyMsg.getDefaultInstance()) {
                this.value = ProxyMsg.newBuilder(
                        (ProxyMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 3;
        }

        private void clearProxy() {
            if (bodyCase == 3) {
                bodyCase = 0;
                value = null;
            }
        }

        public static final int GIF_FIELD_NUMBER = 4;

        @Override
        public GifMsg getGif() {
            if (bodyCase == 4) {
                return (GifMsg) value;
            }
            return GifMsg.getDefaultInstance();
        }

        private void setGif(GifMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 4;
        }

        private void setGif(
                GifMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 4;
        }

        /**
         * With case 4 active and a non-default gif held, the two are merged and fields set in
         * value win.
         */
        private void mergeGif(GifMsg value) {
            if (bodyCase == 4 &&
                    this.value != GifMsg.getDefaultInstance()) {
                this.value = GifMsg.newBuilder(
                        (GifMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 4;
        }

        private void clearGif() {
            if (bodyCase == 4) {
                bodyCase = 0;
                value = null;
            }
        }

        public static final int EMO_FIELD_NUMBER = 5;

        @Override
        public EmoMsg getEmo() {
            if (bodyCase == 5) {
                return (EmoMsg) value;
            }
            return EmoMsg.getDefaultInstance();
        }

        private void setEmo(EmoMsg value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 5;
        }

        private void setEmo(
                EmoMsg.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 5;
        }

        /**
         * Same merge-or-replace rule, applied to case 5.
         */
        private void mergeEmo(EmoMsg value) {
            if (bodyCase == 5 &&
                    this.value != EmoMsg.getDefaultInstance()) {
                this.value = EmoMsg.newBuilder(
                        (EmoMsg) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 5;
        }

        private void clearEmo() {
            if (bodyCase == 5) {
                bodyCase = 0;
                value = null;
            }
        }

        public static final int STORY_FIELD_NUMBER = 6;

        @Override
        public StoryMessage getStory() {
            if (bodyCase == 6) {
                return (StoryMessage) value;
            }
            return StoryMessage.getDefaultInstance();
        }

        private void setStory(StoryMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 6;
        }

        /**
         * Takes StoryMessage's StoryMsgBuilder and stores its built message under case 6.
         */
        private void setStory(
                StoryMessage.StoryMsgBuilder builderForValue) {
            value = builderForValue.build();
            bodyCase = 6;
        }

        /**
         * Merges StoryMessage values under case 6 using the same three-way rule as the other
         * kinds.
         */
        private void mergeStory(StoryMessage value) {
            if (bodyCase == 6 &&
                    this.value != StoryMessage.getDefaultInstance()) {
                this.value = StoryMessage.newBuilder(
                        (StoryMessage) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 6;
        }

        private void clearStory() {
            if (bodyCase == 6) {
                bodyCase = 0;
                value = null;
            }
        }

        public static final int VIDEO_FIELD_NUMBER = 7;

        @Override
        public SettingsMessage getVideo() {
            if (bodyCase == 7) {
                return (SettingsMessage) value;
            }
            return SettingsMessage.getDefaultInstance();
        }

        private void setVideo(SettingsMessage value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value = value;
            bodyCase = 7;
        }

        private void setVideo(
                SettingsMessage.Builder builderForValue) {
            value = builderForValue.build();
            bodyCase = 7;
        }

        /**
         * Case 7 holds a SettingsMessage. A non-default one already held is merged with value;
         * otherwise value is stored directly.
         */
        private void mergeVideo(SettingsMessage value) {
            if (bodyCase == 7 &&
                    this.value != SettingsMessage.getDefaultInstance()) {
                this.value = SettingsMessage.newBuilder(
                        (SettingsMessage) this.value)
                        .mergeFrom(value).buildPartial();
            } else {
                this.value = value;
            }
            bodyCase = 7;
        }

        private void clearVideo() {
            if (bodyCase == 7) {
                bodyCase = 0;
                value = null;
            }
        }


        /**
         * Only the branch for the current case runs. An unset choice writes nothing, so an empty
         * Body inside ShareMessage encodes as just its tag and a zero length.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (bodyCase == 1) {
                output.writeMessage(1, (TextMsg) value);
            }
            if (bodyCase == 2) {
                output.writeMessage(2, (ImgMsg) value);
            }
            if (bodyCase == 3) {
                output.writeMessage(3, (ProxyMsg) value);
            }
            if (bodyCase == 4) {
                output.writeMessage(4, (GifMsg) value);
            }
            if (bodyCase == 5) {
                output.writeMessage(5, (EmoMsg) value);
            }
            if (bodyCase == 6) {
                output.writeMessage(6, (StoryMessage) value);
            }
            if (bodyCase == 7) {
                output.writeMessage(7, (SettingsMessage) value);
            }
        }

        /**
         * Cached in memoizedSerializedSize after the first call. For example, a held ImgMsg whose
         * encoding is 200 bytes costs 1 tag byte, 2 length bytes for 200 and the 200 payload
         * bytes, for 203 in total.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (bodyCase == 1) {
                size += CodedOutputStream
                        .computeMessageSize(1, (TextMsg) value);
            }
            if (bodyCase == 2) {
                size += CodedOutputStream
                        .computeMessageSize(2, (ImgMsg) value);
            }
            if (bodyCase == 3) {
                size += CodedOutputStream
                        .computeMessageSize(3, (ProxyMsg) value);
            }
            if (bodyCase == 4) {
                size += CodedOutputStream
                        .computeMessageSize(4, (GifMsg) value);
            }
            if (bodyCase == 5) {
                size += CodedOutputStream
                        .computeMessageSize(5, (EmoMsg) value);
            }
            if (bodyCase == 6) {
                size += CodedOutputStream
                        .computeMessageSize(6, (StoryMessage) value);
            }
            if (bodyCase == 7) {
                size += CodedOutputStream
                        .computeMessageSize(7, (SettingsMessage) value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Decodes a standalone Body. DEFAULT_INSTANCE tells the base class which type to create.
         */
        public static Body parse(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Body parse(
                ByteString data,
                ExtensionRegistryLite
                        extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Body parse(
                byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Body parse(
                byte[] data,
                ExtensionRegistryLite
                        extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Body parse(
                InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Body parse(
                InputStream input,
                ExtensionRegistryLite
                        extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint byte count before the message, which allows Bodies to be streamed one
         * after another.
         */
        public static Body parseDelimited(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Body parseDelimited(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Body parse(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Body parse(
                CodedInputStream input,
                ExtensionRegistryLite
                        extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the frozen empty Body. copyOnWrite keeps that instance untouched.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Body prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Builder for Body. It copies before each change, forwards to the private methods and
         * returns itself.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        Body, Builder> implements
                BodyOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public BodyCase
            getBodyCase() {
                return instance.getBodyCase();
            }

            /**
             * Clears whichever case is active, unlike the per-kind clear methods.
             */
            public Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }


            @Override
            public TextMsg getText() {
                return instance.getText();
            }

            public Builder setText(TextMsg value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }

            public Builder setText(
                    TextMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setText(builderForValue);
                return this;
            }

            public Builder mergeText(TextMsg value) {
                copyOnWrite();
                instance.mergeText(value);
                return this;
            }

            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }

            @Override
            public ImgMsg getImg() {
                return instance.getImg();
            }

            public Builder setImg(ImgMsg value) {
                copyOnWrite();
                instance.setImg(value);
                return this;
            }

            public Builder setImg(
                    ImgMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setImg(builderForValue);
                return this;
            }

            public Builder mergeImg(ImgMsg value) {
                copyOnWrite();
                instance.mergeImg(value);
                return this;
            }

            public Builder clearImg() {
                copyOnWrite();
                instance.clearImg();
                return this;
            }

            @Override
            public ProxyMsg getProxy() {
                return instance.getProxy();
            }

            public Builder setProxy(ProxyMsg value) {
                copyOnWrite();
                instance.setProxy(value);
                return this;
            }

            public Builder setProxy(
                    ProxyMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setProxy(builderForValue);
                return this;
            }

            public Builder mergeProxy(ProxyMsg value) {
                copyOnWrite();
                instance.mergeProxy(value);
                return this;
            }

            public Builder clearProxy() {
                copyOnWrite();
                instance.clearProxy();
                return this;
            }

            @Override
            public GifMsg getGif() {
                return instance.getGif();
            }

            public Builder setGif(GifMsg value) {
                copyOnWrite();
                instance.setGif(value);
                return this;
            }

            public Builder setGif(
                    GifMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setGif(builderForValue);
                return this;
            }

            public Builder mergeGif(GifMsg value) {
                copyOnWrite();
                instance.mergeGif(value);
                return this;
            }

            public Builder clearGif() {
                copyOnWrite();
                instance.clearGif();
                return this;
            }

            @Override
            public EmoMsg getEmo() {
                return instance.getEmo();
            }

            public Builder setEmo(EmoMsg value) {
                copyOnWrite();
                instance.setEmo(value);
                return this;
            }

            public Builder setEmo(
                    EmoMsg.Builder builderForValue) {
                copyOnWrite();
                instance.setEmo(builderForValue);
                return this;
            }

            public Builder mergeEmo(EmoMsg value) {
                copyOnWrite();
                instance.mergeEmo(value);
                return this;
            }

            public Builder clearEmo() {
                copyOnWrite();
                instance.clearEmo();
                return this;
            }

            @Override
            public StoryMessage getStory() {
                return instance.getStory();
            }

            public Builder setStory(StoryMessage value) {
                copyOnWrite();
                instance.setStory(value);
                return this;
            }

            public Builder setStory(
                    StoryMessage.StoryMsgBuilder builderForValue) {
                copyOnWrite();
                instance.setStory(builderForValue);
                return this;
            }

            public Builder mergeStory(StoryMessage value) {
                copyOnWrite();
                instance.mergeStory(value);
                return this;
            }

            public Builder clearStory() {
                copyOnWrite();
                instance.clearStory();
                return this;
            }

            @Override
            public SettingsMessage getVideo() {
                return instance.getVideo();
            }

            public Builder setVideo(SettingsMessage value) {
                copyOnWrite();
                instance.setVideo(value);
                return this;
            }

            public Builder setVideo(
                    SettingsMessage.Builder builderForValue) {
                copyOnWrite();
                instance.setVideo(builderForValue);
                return this;
            }

            public Builder mergeVideo(SettingsMessage value) {
                copyOnWrite();
                instance.mergeVideo(value);
                return this;
            }

            public Builder clearVideo() {
                copyOnWrite();
                instance.clearVideo();
                return this;
            }
        }

        /**
         * Body's dispatch point for creation, merging, parsing and parser lookup. It mirrors
         * Content's, except that the empty case is MAIN_NOT_SET.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new Body();
                }
                // A non-null result means initialized, and no field is checked.
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // The visitor in arg0 handles the other Body's active case. The flag tells it
                // whether this Body already holds the same case.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Body other = (Body) arg1;
                    switch (other.getBodyCase()) {
                        case TEXTMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 1,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case IMGMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 2,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case PROXYMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 3,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case GIFMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 4,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case EMOMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 5,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case STORYMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 6,
                                    this.value,
                                    other.value);
                            break;
                        }
                        case VIDEOMSG: {
                            this.value = visitor.visitOneofMessage(
                                    this.bodyCase == 7,
                                    this.value,
                                    other.value);
                            break;
                        }
                        // The other Body holds nothing. Only whether this one holds something is
                        // reported, and value stays as it is.
                        case MAIN_NOT_SET: {
                            visitor.visitOneofNotSet(this.bodyCase != 0);
                            break;
                        }
                    }
                    // The case number has to be copied after a merge, because only the value comes
                    // back from the visitor. Example: this holds case 2 and other holds case 6, so
                    // value becomes the StoryMessage and bodyCase must become 6.
                    if (visitor == MergeFromVisitor.INSTANCE &&
                            other.bodyCase != 0) {
                        this.bodyCase = other.bodyCase;
                    }
                    return this;
                }
                // Reads tag after tag until 0 or an end-group tag. Matched fields fill the choice,
                // and unknown fields are skipped.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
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
                                // Tag 10 is (1 << 3) | 2. An earlier text message under case 1 is
                                // merged with the new one; any other kind is replaced.
                                case 10: {
                                    TextMsg.Builder subBuilder = null;
                                    if (bodyCase == 1) {
                                        subBuilder = ((TextMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            TextMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((TextMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 1;
                                    break;
                                }
                                // Tag 18 is field 2 with a length prefix. The ImgMsg is read and
                                // merged onto a previous one when case 2 is active.
                                case 18: {
                                    ImgMsg.Builder subBuilder = null;
                                    if (bodyCase == 2) {
                                        subBuilder = ((ImgMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            ImgMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ImgMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 2;
                                    break;
                                }
                                case 26: {
                                    ProxyMsg.Builder subBuilder = null;
                                    if (bodyCase == 3) {
                                        subBuilder = ((ProxyMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            ProxyMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((ProxyMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 3;
                                    break;
                                }
                                case 34: {
                                    GifMsg.Builder subBuilder = null;
                                    if (bodyCase == 4) {
                                        subBuilder = ((GifMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            GifMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((GifMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 4;
                                    break;
                                }
                                case 42: {
                                    EmoMsg.Builder subBuilder = null;
                                    if (bodyCase == 5) {
                                        subBuilder = ((EmoMsg) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            EmoMsg.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((EmoMsg) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 5;
                                    break;
                                }
                                // Tag 50 is field 6. StoryMessage's builder type here is
                                // StoryMsgBuilder.
                                case 50: {
                                    StoryMessage.StoryMsgBuilder subBuilder = null;
                                    if (bodyCase == 6) {
                                        subBuilder = ((StoryMessage) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            StoryMessage.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((StoryMessage) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 6;
                                    break;
                                }
                                // Tag 58 is field 7, read as a SettingsMessage and merged with any
                                // earlier value under case 7.
                                case 58: {
                                    SettingsMessage.Builder subBuilder = null;
                                    if (bodyCase == 7) {
                                        subBuilder = ((SettingsMessage) value).toBuilder();
                                    }
                                    value = input.readMessage(
                                            SettingsMessage.parser(),
                                            extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((SettingsMessage) value);
                                        value = subBuilder.buildPartial();
                                    }
                                    bodyCase = 7;
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Errors are wrapped in a RuntimeException because dynamicMethod has
                            // no throws clause. The partial Body travels with the error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // A finished stream merge falls through into this branch. The parsed Body stays in
                // this instance, and the default is returned.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                // The parser is created once under Body's class lock. The volatile field lets
                // other threads see it fully built.
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (Body.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<Body>(
                                        DEFAULT_INSTANCE);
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
         * Shared empty Body that ShareMessage.getBody returns when body is unset. It must never be
         * changed.
         */
        private static final Body DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new Body();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static Body getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<Body> PARSER;

        public static Parser<Body> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read-only view shared by Body and its Builder, so the choice can be read the same way from
     * either.
     */
    public interface BodyOrBuilder extends MessageLiteOrBuilder {
        Body.BodyCase getBodyCase();

        TextMsg getText();

        ImgMsg getImg();

        ProxyMsg getProxy();

        GifMsg getGif();

        EmoMsg getEmo();

        StoryMessage getStory();

        SettingsMessage getVideo();
    }


}
