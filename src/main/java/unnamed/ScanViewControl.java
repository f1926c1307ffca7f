/*
 * Camera and scan control surface: camera open, switch and reset, photo and video capture with
 * merge and preview, focus and pinch zoom, and mask, beauty and face-warp effects, plus mode and
 * status constants.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.dorviria.mcamera.mask.MaskModel;

public interface ScanViewControl {

    /**
     * Mode values idle, scanning and done; the STATUS values below use the same numbers 0 to 2.
     */
    int MODE_IDLE = 0; //空闲
    int MODE_SCANNING = 1; //扫描中
    int MODE_DONE = 2;//扫描结束

    int STATUS_IDLE = 0;
    int STATUS_SCANNING = 1;
    int STATUS_DONE = 2;

    CameraConfig getCameraConfig();

    void setBeautyEnabled(boolean enabled);
    void startRecording();

    void switchCamera();
    void rebuildFilters();
    void takePhoto();

    boolean openCamera();
    boolean supportsAutoFlash();
    boolean supportsFlash();
    boolean isTakingPhoto();
    boolean isFrontCamera();

    boolean stopRecording(boolean exitMode);
    void openPhotoPreview();
    void releaseScanManager();
    void resetCamera();
    void onClick(int viewId);
    void mergeVideos();
    void openVideoPreview();
    void setMode(int mode);

    void setFocusRect(Rect rect);
    int[] getCameraStats();
    void onPinch(MotionEvent start, MotionEvent end);

    void applyMask(MaskModel maskModel, boolean resetBeauty);
    void setFaceWarp(float[] scales);
    void setSkinBeauty(float[] params);
    void showMask(int mode, MaskModel maskModel, boolean resetTag,String name);
    void restartPreview();
}
