package unnamed;

/**
 * Why a resource download failed: a code and a message.
 */
public class DownloadError extends Exception {
    private final int errorCode;

    public DownloadError(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
