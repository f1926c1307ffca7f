package unnamed;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

/**
 * The camera device behind a renderer or video client: it opens the camera and hands each
 * preview frame on.
 */
public interface CameraController {

    /** Told about the camera as it is set up. */
    interface CameraListener {
    }

    /** Gets each preview frame (NV21). */
    interface FrameCallback {
        void onPreviewFrame(byte[] data);
    }

    /** Opens the camera facing cameraFacingId (a Camera.CameraInfo facing) with the config. */
    boolean prepare(int cameraFacingId, CameraConfig config);

    /** Closes the camera and opens the one facing cameraFacingId. */
    void reset(int cameraFacingId, CameraConfig config);

    void switchCamera(int cameraFacingId, CameraConfig config);

    boolean startPreview(SurfaceTexture surfaceTexture);

    void setFrameCallback(FrameCallback callback);

    void setErrorCallback(Camera.ErrorCallback callback);

    void setCameraListener(CameraListener listener);

    /** The camera's orientation in degrees. */
    int getOrientation();

    boolean isFrontFacing();

    void focus(Rect rect, Camera.AutoFocusCallback callback);

    boolean isFlashSupported();

    void setFlashMode(String mode);

    boolean isZoomSupported();

    void setZoom(int zoom);

    int getMinZoom();

    int getMaxZoom();

    void release();
}
