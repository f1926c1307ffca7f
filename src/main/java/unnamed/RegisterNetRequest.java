package unnamed;

/**
 * Sends the encoded registration images to the server on behalf of MRegisterManager.
 */
public interface RegisterNetRequest {

    void request(String input, Callback callback);

    interface Callback {
        void onResponse(String json);
    }

    interface ResultCallback {
        void onResult(String data);
    }
}
