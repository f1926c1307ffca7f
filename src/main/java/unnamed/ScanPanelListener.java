package unnamed;

/**
 * The record button of the AR panel reports here: a tap (onTakePhoto), a long press starting
 * (onRecordStart), letting go (onRecordEnd) and a failed press (onRecordStop(false)).
 */
public interface ScanPanelListener {
    void onTakePhoto();

    void onRecordStart();

    void onRecordStop(boolean openPreview);

    void onRecordEnd();
}
