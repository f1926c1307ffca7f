/*
 * Creates a new BlockingResponseWaiter for each connection and returns it typed as a
 * RequestChannel.
 */
package unnamed;

public class WaiterFactory {
    public RequestChannel createWaiter(ImConnection connection) {
        return new BlockingResponseWaiter(connection);
    }

}
