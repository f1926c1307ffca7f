package unnamed;

/**
 * Base for converters that turn a ChatMessage into a MessageHandler that processes it.
 */
public abstract class PacketConverter {
    public abstract MessageHandler convert(ChatMessage chatMessage);
}
