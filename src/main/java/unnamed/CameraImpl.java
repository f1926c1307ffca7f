package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.core.glcore.camera.MCamera;
import com.core.glcore.config.Size;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The camera device of the video client, over android.hardware.Camera. prepare opens the camera
 * and writes the preview size it got into the settings; each NV21 preview frame goes to the frame
 * callback. fetchSupportedSizes gives the preview sizes that every chosen camera supports
 * (cameras: bit 1 = back camera, bit 2 = front camera).
 */
public class CameraImpl implements CameraController {

    private final Settings2 settings;
    private Camera camera;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private FrameCallback frameCallback;
    private Camera.ErrorCallback errorCallback;
    private CameraListener cameraListener;

    public CameraImpl(Settings2 settings) {
        this.settings = settings;
    }

    public static List<Size> fetchSupportedSizes(int cameras) {
        List<Size> sizes = new ArrayList<Size>();
        for (Size size : MCamera.getCameraSupportList(cameras)) {
            sizes.add(new Size(size.getWidth(), size.getHeight()));
        }
        return sizes;
    }

    @Override
    public synchronized boolean prepare(int cameraFacingId, CameraConfig config) {
        release();
        int count = Camera.getNumberOfCameras();
        int id = -1;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacingId) {
                id = i;
                break;
            }
        }
        if (id < 0 && count > 0) {
            id = 0;
        }
        if (id < 0) {
            return false;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            return false;
        }
        Camera.getCameraInfo(id, cameraInfo);
        Camera.Parameters params = camera.getParameters();
        params.setPreviewFormat(ImageFormat.NV21);
        Size wanted = config != null ? config.getPreviewSize() : null;
        if (wanted == null) {
            wanted = new Size(settings.previewWidth, settings.previewHeight);
        }
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        List<Camera.Size> supported = params.getSupportedPreviewSizes();
        for (Camera.Size size : supported == null ? Collections.<Camera.Size>emptyList() : supported) {
            int diff = Math.abs(size.width - Math.max(wanted.getWidth(), wanted.getHeight()))
                    + Math.abs(size.height - Math.min(wanted.getWidth(), wanted.getHeight()));
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        if (best != null) {
            params.setPreviewSize(best.width, best.height);
        }
        camera.setParameters(params);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (previewSize != null) {
            settings.previewWidth = previewSize.width;
            settings.previewHeight = previewSize.height;
        }
        return true;
    }

    @Override
    public void reset(int cameraFacingId, CameraConfig config) {
        prepare(cameraFacingId, config);
    }

    @Override
    public void switchCamera(int cameraFacingId, CameraConfig config) {
        prepare(cameraFacingId, config);
    }

    @Override
    public synchronized boolean startPreview(SurfaceTexture surfaceTexture) {
        if (camera == null) {
            return false;
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            return false;
        }
        camera.setErrorCallback(errorCallback);
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera c) {
                FrameCallback callback = frameCallback;
                if (callback != null) {
                    callback.onPreviewFrame(data);
                }
            }
        });
        camera.startPreview();
        return true;
    }

    @Override
    public void setFrameCallback(FrameCallback callback) {
        this.frameCallback = callback;
    }

    @Override
    public synchronized void setErrorCallback(Camera.ErrorCallback callback) {
        this.errorCallback = callback;
        if (camera != null) {
            camera.setErrorCallback(callback);
        }
    }

    @Override
    public void setCameraListener(CameraListener listener) {
        this.cameraListener = listener;
    }

    @Override
    public int getOrientation() {
        return cameraInfo.orientation;
    }

    @Override
    public boolean isFrontFacing() {
        return cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Focuses on rect (preview pixels), mapped to the camera's -1000..1000 area. */
    @Override
    public synchronized void focus(Rect rect, Camera.AutoFocusCallback callback) {
        if (camera == null || rect == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (params.getMaxNumFocusAreas() > 0 && settings.previewWidth > 0 && settings.previewHeight > 0) {
            Rect area = new Rect(toArea(rect.left, settings.previewWidth), toArea(rect.top, settings.previewHeight),
                    toArea(rect.right, settings.previewWidth), toArea(rect.bottom, settings.previewHeight));
            params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(params);
        }
        camera.autoFocus(callback);
    }

    private static int toArea(int pixel, int size) {
        return Math.max(-1000, Math.min(1000, pixel * 2000 / size - 1000));
    }

    @Override
    public synchronized boolean isFlashSupported() {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    @Override
    public synchronized void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> modes = params.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            params.setFlashMode(mode);
            camera.setParameters(params);
        }
    }

    @Override
    public synchronized boolean isZoomSupported() {
        return camera != null && camera.getParameters().isZoomSupported();
    }

    @Override
    public synchronized void setZoom(int zoom) {
        if (!isZoomSupported()) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
        camera.setParameters(params);
    }

    @Override
    public int getMinZoom() {
        return 0;
    }

    @Override
    public synchronized int getMaxZoom() {
        return isZoomSupported() ? camera.getParameters().getMaxZoom() : 0;
    }

    @Override
    public synchronized void release() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }
}
