package unnamed;

/**
 * Told when the scan panel shows or hides; also toggles the panel's tip. The record button of the
 * AR panel reports here: a tap (onShow), a long press starting (onHide), letting go (onRecordEnd)
 * and a failed press (setTipVisible(false)).
 */
public interface ScanPanelListener {
    void onShow();

    void onHide();

    void setTipVisible(boolean visible);

    void onRecordEnd();
}
