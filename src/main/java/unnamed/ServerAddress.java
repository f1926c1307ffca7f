/*
 * Fixed server host and port, compiled in as public static final constants.
 */
package unnamed;

public class ServerAddress {
    public static final String SERVER_HOST = "192.168.11.153";
    public static final int SERVER_PORT = 8888;
}
