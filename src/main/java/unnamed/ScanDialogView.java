/*
 * Callbacks for a scan dialog: failure, success, or a text message.
 */
package unnamed;

public interface ScanDialogView {
    void onFailure();

    void onSuccess();

    void showMessage(String message);
}
