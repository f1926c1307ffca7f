package unnamed;

/**
 * Told when the scan panel shows or hides; also toggles the panel's tip.
 */
public interface ScanPanelListener {
    void onShow();

    void onHide();

    void setTipVisible(boolean visible);
}
