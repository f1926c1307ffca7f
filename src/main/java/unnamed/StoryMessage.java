package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * A story in a chat message (ChatMessage3 field 11, ShareMessage content/body field 6): the story
 * id, who posted it, its type (0 image, 1 video) and the image or video part.
 * <pre>
 * message StoryMessage {
 *   string image_id = 1; string sender_id = 2; int32 story_type = 3; Image image = 4; Video video = 5;
 *   message Image { string url = 1; string thumb_url = 2; }
 *   message Video { string url = 1; string thumb_url = 2; float weight = 3; int32 height = 4; }
 * }
 * </pre>
 */
public final class StoryMessage extends GeneratedMessageLite<StoryMessage, StoryMessage.StoryMsgBuilder> {

    private String imageId = "";
    private String senderId = "";
    private int storyType;
    private Image image;
    private Video video;

    private StoryMessage() {
    }

    public String getImageId() {
        return imageId;
    }

    public String getSenderId() {
        return senderId;
    }

    public int getStoryType() {
        return storyType;
    }

    public Image getImage() {
        return image == null ? Image.getDefaultInstance() : image;
    }

    public Video getVideo() {
        return video == null ? Video.getDefaultInstance() : video;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!imageId.isEmpty()) output.writeString(1, imageId);
        if (!senderId.isEmpty()) output.writeString(2, senderId);
        if (storyType != 0) output.writeInt32(3, storyType);
        if (image != null) output.writeMessage(4, image);
        if (video != null) output.writeMessage(5, video);
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
        size = 0;
        if (!imageId.isEmpty()) size += CodedOutputStream.computeStringSize(1, imageId);
        if (!senderId.isEmpty()) size += CodedOutputStream.computeStringSize(2, senderId);
        if (storyType != 0) size += CodedOutputStream.computeInt32Size(3, storyType);
        if (image != null) size += CodedOutputStream.computeMessageSize(4, image);
        if (video != null) size += CodedOutputStream.computeMessageSize(5, video);
        memoizedSerializedSize = size;
        return size;
    }

    public static StoryMsgBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static StoryMsgBuilder newBuilder(StoryMessage prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class StoryMsgBuilder extends GeneratedMessageLite.Builder<StoryMessage, StoryMsgBuilder> {
        private StoryMsgBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public StoryMsgBuilder setImageId(String value) {
            copyOnWrite();
            instance.imageId = value;
            return this;
        }

        public StoryMsgBuilder setSenderId(String value) {
            copyOnWrite();
            instance.senderId = value;
            return this;
        }

        public StoryMsgBuilder setStoryType(int value) {
            copyOnWrite();
            instance.storyType = value;
            return this;
        }

        public StoryMsgBuilder setImage(Image.Builder value) {
            copyOnWrite();
            instance.image = value.build();
            return this;
        }

        public StoryMsgBuilder setVideo(Video.Builder value) {
            copyOnWrite();
            instance.video = value.build();
            return this;
        }
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new StoryMessage();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new StoryMsgBuilder();
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                StoryMessage other = (StoryMessage) arg1;
                imageId = visitor.visitString(!imageId.isEmpty(), imageId, !other.imageId.isEmpty(), other.imageId);
                senderId = visitor.visitString(!senderId.isEmpty(), senderId, !other.senderId.isEmpty(), other.senderId);
                storyType = visitor.visitInt(storyType != 0, storyType, other.storyType != 0, other.storyType);
                image = visitor.visitMessage(image, other.image);
                video = visitor.visitMessage(video, other.video);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite registry = (ExtensionRegistryLite) arg1;
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0: done = true; break;
                            case 10: imageId = input.readStringRequireUtf8(); break;
                            case 18: senderId = input.readStringRequireUtf8(); break;
                            case 24: storyType = input.readInt32(); break;
                            case 34: image = input.readMessage(Image.parser(), registry); break;
                            case 42: video = input.readMessage(Video.parser(), registry); break;
                            default: if (!input.skipField(tag)) done = true; break;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw new RuntimeException(e.setUnfinishedMessage(this));
                } catch (IOException e) {
                    throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                }
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (StoryMessage.class) {
                        if (PARSER == null) PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;
        }
        throw new UnsupportedOperationException();
    }

    private static final StoryMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new StoryMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static StoryMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<StoryMessage> PARSER;

    public static Parser<StoryMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /** The image part of an image story: the picture and its thumbnail. */
    public static final class Image extends GeneratedMessageLite<Image, Image.Builder> {
        private String url = "";
        private String thumbUrl = "";

        private Image() {
        }

        public String getUrl() {
            return url;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!url.isEmpty()) output.writeString(1, url);
            if (!thumbUrl.isEmpty()) output.writeString(2, thumbUrl);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if (!url.isEmpty()) size += CodedOutputStream.computeStringSize(1, url);
            if (!thumbUrl.isEmpty()) size += CodedOutputStream.computeStringSize(2, thumbUrl);
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return IMAGE_DEFAULT.toBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Image, Builder> {
            private Builder() {
                super(IMAGE_DEFAULT);
            }

            public Builder setUrl(String value) {
                copyOnWrite();
                instance.url = value;
                return this;
            }

            public Builder setThumbUrl(String value) {
                copyOnWrite();
                instance.thumbUrl = value;
                return this;
            }
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Image();
                case IS_INITIALIZED:
                    return IMAGE_DEFAULT;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Image other = (Image) arg1;
                    url = visitor.visitString(!url.isEmpty(), url, !other.url.isEmpty(), other.url);
                    thumbUrl = visitor.visitString(!thumbUrl.isEmpty(), thumbUrl, !other.thumbUrl.isEmpty(), other.thumbUrl);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0: done = true; break;
                                case 10: url = input.readStringRequireUtf8(); break;
                                case 18: thumbUrl = input.readStringRequireUtf8(); break;
                                default: if (!input.skipField(tag)) done = true; break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                case GET_DEFAULT_INSTANCE:
                    return IMAGE_DEFAULT;
                case GET_PARSER:
                    if (imageParser == null) {
                        synchronized (Image.class) {
                            if (imageParser == null) imageParser = new DefaultInstanceBasedParser<>(IMAGE_DEFAULT);
                        }
                    }
                    return imageParser;
            }
            throw new UnsupportedOperationException();
        }

        private static final Image IMAGE_DEFAULT;

        static {
            IMAGE_DEFAULT = new Image();
            IMAGE_DEFAULT.makeImmutable();
        }

        public static Image getDefaultInstance() {
            return IMAGE_DEFAULT;
        }

        private static volatile Parser<Image> imageParser;

        public static Parser<Image> parser() {
            return IMAGE_DEFAULT.getParserForType();
        }
    }

    /** The video part of a video story: the video, its cover, weight and height. */
    public static final class Video extends GeneratedMessageLite<Video, Video.Builder> {
        private String url = "";
        private String thumbUrl = "";
        private float weight;
        private int height;

        private Video() {
        }

        public String getUrl() {
            return url;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public float getWeight() {
            return weight;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!url.isEmpty()) output.writeString(1, url);
            if (!thumbUrl.isEmpty()) output.writeString(2, thumbUrl);
            if (weight != 0f) output.writeFloat(3, weight);
            if (height != 0) output.writeInt32(4, height);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;
            size = 0;
            if (!url.isEmpty()) size += CodedOutputStream.computeStringSize(1, url);
            if (!thumbUrl.isEmpty()) size += CodedOutputStream.computeStringSize(2, thumbUrl);
            if (weight != 0f) size += CodedOutputStream.computeFloatSize(3, weight);
            if (height != 0) size += CodedOutputStream.computeInt32Size(4, height);
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return VIDEO_DEFAULT.toBuilder();
        }

        public static final class Builder extends GeneratedMessageLite.Builder<Video, Builder> {
            private Builder() {
                super(VIDEO_DEFAULT);
            }

            public Builder setUrl(String value) {
                copyOnWrite();
                instance.url = value;
                return this;
            }

            public Builder setThumbUrl(String value) {
                copyOnWrite();
                instance.thumbUrl = value;
                return this;
            }

            public Builder setWeight(float value) {
                copyOnWrite();
                instance.weight = value;
                return this;
            }

            public Builder setHeight(int value) {
                copyOnWrite();
                instance.height = value;
                return this;
            }
        }

        @Override
        protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Video();
                case IS_INITIALIZED:
                    return VIDEO_DEFAULT;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    Video other = (Video) arg1;
                    url = visitor.visitString(!url.isEmpty(), url, !other.url.isEmpty(), other.url);
                    thumbUrl = visitor.visitString(!thumbUrl.isEmpty(), thumbUrl, !other.thumbUrl.isEmpty(), other.thumbUrl);
                    weight = visitor.visitFloat(weight != 0f, weight, other.weight != 0f, other.weight);
                    height = visitor.visitInt(height != 0, height, other.height != 0, other.height);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0: done = true; break;
                                case 10: url = input.readStringRequireUtf8(); break;
                                case 18: thumbUrl = input.readStringRequireUtf8(); break;
                                case 29: weight = input.readFloat(); break;
                                case 32: height = input.readInt32(); break;
                                default: if (!input.skipField(tag)) done = true; break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
                case GET_DEFAULT_INSTANCE:
                    return VIDEO_DEFAULT;
                case GET_PARSER:
                    if (videoParser == null) {
                        synchronized (Video.class) {
                            if (videoParser == null) videoParser = new DefaultInstanceBasedParser<>(VIDEO_DEFAULT);
                        }
                    }
                    return videoParser;
            }
            throw new UnsupportedOperationException();
        }

        private static final Video VIDEO_DEFAULT;

        static {
            VIDEO_DEFAULT = new Video();
            VIDEO_DEFAULT.makeImmutable();
        }

        public static Video getDefaultInstance() {
            return VIDEO_DEFAULT;
        }

        private static volatile Parser<Video> videoParser;

        public static Parser<Video> parser() {
            return VIDEO_DEFAULT.getParserForType();
        }
    }
}
