/*
 * Contract for sending a Sendable and for registering another sender under a message id.
 */
package unnamed;

public interface PacketSender {
    boolean send(Sendable sendable) throws Exception;

    void register(String messageId, PacketSender sender);
}
