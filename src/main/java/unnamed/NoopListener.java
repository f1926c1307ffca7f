/*
 * Implements Cancellable, PacketSender and RequestChannel with empty bodies. The constructor
 * ignores the connection, and send always returns false, so the crypto that ConnectionFactory
 * passes in is dropped.
 */
package unnamed;

public class NoopListener implements Cancellable, PacketSender, RequestChannel {
    public NoopListener(ImConnection conn) {
    }
    @Override
    public void sendRequest(String type, String target, String content, int timeout) throws Exception{

    };
    @Override
    public void register(String name, PacketSender sender){

    };
    @Override
    public void setCrypto(CryptoSession crypto){

    };
    @Override
    public void onConnect(){

    };
    @Override
    public boolean send(Sendable packet) throws Exception {
        return false;
    }
}
