package unnamed;

import com.talvetra.framework.base.MvpView;
import com.dorviria.mcamera.mask.MaskModel;

/**
 * View side of mask scanning: scan results, item and mask selection, and camera toggles for
 * beauty, torch and mirror.
 */
public interface MaskScanView extends MvpView {
    boolean isScanningActive();

    void onScanResult(String feature, String apiResponse);

    void onItemSelected(int index, String category);

    void onMaskSelected( int index, MaskModel maskModel, boolean reload,String tag);

    void setBeautyEnabled(boolean enabled);

    void setTorchEnabled(boolean enabled);

    void setMirrorEnabled(boolean mirrorEnabled);
}
