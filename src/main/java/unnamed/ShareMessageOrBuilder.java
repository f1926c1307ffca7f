package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only view shared by ShareMessage and its builder.
 */
public interface ShareMessageOrBuilder extends MessageLiteOrBuilder {

    int getTypeValue();

    ShareMessage.ShareType getType();

    boolean hasBody();

    ShareMessage.Body getBody();

    boolean hasContent();

    ShareMessage.Content getContent();
}
