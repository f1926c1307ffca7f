/*
 * Creates one PacketWriter and one PacketReader when constructed and gives both the CryptoSession
 * in the inherited listener field. createWriter and createReader return those same two instances
 * on every call and build no new ones.
 */
package unnamed;

public class ConnectionHelper extends ChannelBase {
    private PacketWriter messageHelper;
    private PacketReader fileHelper;

    public ConnectionHelper( ImConnection conn,CryptoSession enc) {
        super( conn, enc );
        if (messageHelper == null) {
            messageHelper = new PacketWriter(conn);
            messageHelper.setEncryptor( listener);
        }
        if (fileHelper == null) {
            fileHelper = new PacketReader(conn);
            fileHelper.setCipher( listener);
        }
    }

    @Override
    public PacketWriter createWriter() {
        return messageHelper;
    }

    @Override
    public PacketReader createReader() {
        return fileHelper;
    }
}
