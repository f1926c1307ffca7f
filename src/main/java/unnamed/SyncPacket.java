/*
 * Builds a SYNC message once, in the constructor: a sync header with sender, receiver, sequence
 * number and timestamp is set directly on the inherited packetBuilder, and the type code is 2.
 * getBody serializes the stored message on each call.
 */
package unnamed;

public class SyncPacket extends BasePacket {
    private long senderId;
    private long receiverId;
    private long sequenceNo;
    private long timestamp;

    private ImMessage packet3;

    public SyncPacket(long sender, long receiver,long seqNo,long timestamp ) {
        this.senderId=sender;
        this.receiverId=receiver;
        type = 2;
        this.sequenceNo=seqNo;
        this.timestamp=timestamp;

        SyncHeaderBuilder.Builder headerBuilder = SyncHeaderBuilder.newBuilder();
        headerBuilder
                .setSenderId(sender).setSequenceNo(seqNo).setTimestamp(timestamp).setReceiverId(receiver);

        packetBuilder.setSyncHeader( headerBuilder.build())
                .setType(ImMessage.MessageType.SYNC);
        packet3 = packetBuilder.build();
    }


    @Override
    public byte[] getBody() {
        return packet3.toByteArray();
    }
}
