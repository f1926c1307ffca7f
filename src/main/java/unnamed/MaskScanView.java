package unnamed;

import com.talvetra.framework.base.MvpView;
import com.dorviria.mcamera.mask.MaskModel;

/**
 * View side of mask scanning: scan results, item and mask selection, and toggles for the tab
 * bar, the operation mode and swipe gestures.
 */
public interface MaskScanView extends MvpView {
    boolean isScanningActive();

    void onScanResult(String feature, String apiResponse);

    void onItemSelected(int index, String category);

    void onMaskSelected( int index, MaskModel maskModel, boolean reload,String tag);

    void setTabBarVisible(boolean visible);

    void setOperationMode(boolean enabled);

    void setGestureEnabled(boolean enabled);
}
