package unnamed;

import com.lanrerix.im.protos.EmoMsg;
import com.lanrerix.im.protos.GifMsg;
import com.lanrerix.im.protos.ImgMsg;
import com.lanrerix.im.protos.ProxyMsg;
import com.lanrerix.im.protos.TextMsg;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by ChatMessage3 and its builder.
 */
public interface ChatMessageOrBuilder2 extends MessageLiteOrBuilder {

    ChatMessage3.ContentCase getContentCase();

    int getTypeValue();

    ChatMessage3.MessageType getType();

    String getText();

    ByteString getTextBytes();

    String getCaption();

    ByteString getCaptionBytes();

    long getSendTime();

    long getServerId();

    TextMsg getTextMsg();

    ImgMsg getImgMsg();

    ProxyMsg getProxyMsg();

    GifMsg getGifMsg();

    EmoMsg getEmoMsg();

    StoryMessage getStoryMsg();

    SettingsMessage getVideoMsg();

    ShareMessage getRefMsg();

    boolean getRead();
}
