package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by the message and its Builder, so read-side code can accept either one.
 */
public interface SettingsMessageOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * optional Type2 type = 1;
     */
    int getTypeValue();
    /**
     * optional Type2 type = 1;
     */
    SettingsMessage.Type2 getType();

    /**
     * optional string title = 2;
     */
    String getTitle();
    /**
     * optional string title = 2;
     */
    com.google.protobuf.ByteString
    getTitleBytes();

    /**
     * optional string subtitle = 3;
     */
    String getSubtitle();
    /**
     * optional string subtitle = 3;
     */
    com.google.protobuf.ByteString
    getSubtitleBytes();

    /**
     * optional string url = 4;
     */
    String getUrl();
    /**
     * optional string url = 4;
     */
    com.google.protobuf.ByteString
    getUrlBytes();

    /**
     * optional float ratio = 5;
     */
    float getRatio();

    /**
     * optional int64 timestamp = 6;
     */
    long getTimestamp();

    /**
     * optional int32 width = 7;
     */
    int getWidth();

    /**
     * optional int32 height = 8;
     */
    int getHeight();
}
