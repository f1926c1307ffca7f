package unnamed;

/**
 * Full scan-screen view: mask handling and dialog feedback, plus preview info, overlay, scan
 * state, tips, video merge and zoom level.
 */
public interface ScanPresenterView extends MaskScanView, ScanDialogView {
    void showPreviewInfo(FilterRenderer.PreviewInfo info);


    void setOverlayVisible(boolean visible);

    void updateScanState(boolean isFaceCover, boolean isCouple, boolean isCoupleTip, boolean isGroupLoading, int faceCount, boolean showModelTip);

    void onMergeResult(boolean failed, String detail);

    void setLoading(boolean loading);

    void showTip(String message, boolean success);

    void onMergeProgress(int progress);

    void onRetry();

    void onFinish();

    void onZoomLevel(int level);
}
