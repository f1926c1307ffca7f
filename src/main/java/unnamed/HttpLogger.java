package unnamed;

/**
 * The one switch for HttpManager's request logging.
 */
public class HttpLogger {

    private static volatile boolean enabled;

    public static void setEnabled(boolean isEnable) {
        enabled = isEnable;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
