/*
 * Wraps a FaceMessage2 as a packet with type code 10003. The body is that message, serialized on
 * each call; the key and header come unchanged from BasePacket.
 */
package unnamed;

public class RawPacket extends BasePacket {
    public FaceMessage2 packet4;

    public RawPacket( FaceMessage2 message) {
        packet4 = message;
        type = 10003;
    }
    @Override
    public String getKey() {
        return super.getKey();
    }
    @Override
    public byte[] getBody() {
        return packet4.toByteArray();
    }

    @Override
    public byte[] getHeader( int salt) {
        return super.getHeader( salt);
    }

}
