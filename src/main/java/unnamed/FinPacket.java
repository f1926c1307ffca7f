/*
 * Builds a FIN message once, in the constructor: a header with sender, receiver, sequence number
 * and timestamp goes into a login request on the inherited packetBuilder, and the type code is 2.
 * getBody serializes the stored message on each call, so later changes to the builder never reach
 * the body.
 */
package unnamed;

public class FinPacket extends BasePacket {
    private long senderId;
    private long receiverId;
    private long sequenceNo;
    private long timestamp;
    private ImMessage message;

    public FinPacket( long sender, long receiver, long seqNo,long timestamp) {
        this.senderId=sender;
        this.receiverId=receiver;
        this.sequenceNo=seqNo;
        this.timestamp=timestamp;

        type = 2;
        LoginRequestBuilder.Builder loginBuilder = LoginRequestBuilder.newBuilder();
        HeaderBuilder.Builder headerBuilder = HeaderBuilder.newBuilder();
        headerBuilder
                .setReceiverId(receiver).setSequenceNo(seqNo).setTimestamp(timestamp).setSenderId(sender);
        loginBuilder.setHeader(headerBuilder.build());

        packetBuilder.setLoginRequest( loginBuilder.build())
                .setType(ImMessage.MessageType.FIN);
        message = packetBuilder.build();
    }


    @Override
    public byte[] getBody() {
        return message.toByteArray();
    }
}
