package unnamed;

/**
 * Full scan-screen view: mask handling and dialog feedback, plus login, overlay, loading and step
 * state.
 */
public interface ScanPresenterView extends MaskScanView, ScanDialogView {
    void showPreviewInfo(FilterRenderer.PreviewInfo callback);


    void setOverlayVisible(boolean visible);

    void updateScanState(boolean isLogin, boolean canDetect, boolean canScan, boolean noFace, int scanState, boolean hasMask);

    void showError(boolean isLoginError, String errorText);

    void setLoading(boolean loading);

    void onLoadResult(String trackId, boolean isNewFace);

    void onTabSelected(int index);

    void onRetry();

    void onFinish();

    void onStep(int stepIndex);
}
