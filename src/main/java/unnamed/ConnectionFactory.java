/*
 * Builds an EncryptionProvider first and hands it to both the NoopListener store and the
 * ConnectionHelper channel, which it keeps in inherited fields.
 */
package unnamed;

public class ConnectionFactory extends ImBase {
    public ConnectionFactory( ImConnection con ){
        listener = new EncryptionProvider( con );
        store = new NoopListener( con );
        store.setCrypto( listener );

        channel = new ConnectionHelper( con, listener );
    }
}
