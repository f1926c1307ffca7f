package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;

import com.dorviria.mcamera.mask.MaskModel;

/**
 * Camera, scan and mask control for the scan view.
 */
public interface ScanViewControl {

    /**
     * MODE_* values go to setMode; STATUS_* below use the same numbering: 0 idle, 1 scanning, 2
     * done.
     */
    int MODE_IDLE = 0; //空闲
    int MODE_SCANNING = 1; //扫描中
    int MODE_DONE = 2;//扫描结束

    int STATUS_IDLE = 0;
    int STATUS_SCANNING = 1;
    int STATUS_DONE = 2;

    CameraConfig getDetector();

    void setCameraFront(boolean front);
    void switchCamera();

    void startPreview();
    void stopPreview();
    void releaseCamera();

    boolean isActive();
    boolean isBusy();
    boolean hasFace();
    boolean isFaceDetected();
    boolean isMaskLoaded();

    boolean tryStart(boolean force);
    void startScan();
    void stopScan();
    void resetState();
    void onClick(int index);
    void showGuide();
    void hideGuide();
    void setMode(int mode);

    void setFaceRect(Rect rect);
    int[] getLandmarks();
    void onFling(MotionEvent start, MotionEvent end);

    void applyMask(MaskModel maskModel, boolean enabled);
    void setPose(float[] pose);
    void setEulerAngles(float[] angles);
    void showMask(int i, MaskModel maskModel, boolean mirror,String tag);
    void clearMasks();
}
