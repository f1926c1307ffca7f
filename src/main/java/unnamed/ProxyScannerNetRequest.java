package unnamed;

import java.util.List;

/**
 * Sends the encoded faces of a scanned frame to the server on behalf of MScanManager.
 */
public interface ProxyScannerNetRequest {

    void request(String input, Callback callback);

    interface Callback {
        void onResponse(String result);
    }

    interface ScannerResult {
        void onResult(List<TrackResult> trackResults);
    }
}
