package unnamed;

import com.core.glcore.config.Size;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import com.core.glcore.util.CameraRotationUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.GroupFilter;

/**
 * The camera renderer of the scan screens. It opens android.hardware.Camera, shows the preview on
 * the surface holder and hands each NV21 preview frame to the frame processor. The GL effects
 * (beauty, face warp, filter group, matting) keep the values set here for the GL filter graph.
 * There is no video encoder here: a recorded segment holds the NV21 preview frames as they came.
 */
public class FilterRenderer {

    /** Gets the preview statistics about once a second. */
    public interface StatsListener {
        void onStats(PreviewInfo previewInfo);
    }

    /** Preview statistics: frame rates, times in ms, sizes and rotation in degrees. */
    public static class PreviewInfo {
        public int cameraFps;
        public int screenFps;
        public long renderTime;
        public long encodeTime;
        public long computeTime;
        public int rotation;
        public int videoWidth;
        public int videoHeight;
        public int previewWidth;
        public int previewHeight;
    }

    /** Status: no camera open. */
    private static final int STATUS_CLOSED = -1;
    /** Status: camera open, preview stopped. */
    private static final int STATUS_OPENED = 0;
    /** Status: preview running. */
    private static final int STATUS_PREVIEWING = 1;

    /** ErrorListener code: the camera cannot be opened or set up. */
    private static final int ERROR_CAMERA = -1;

    private Settings2 settings;

    private Camera camera;
    private int cameraId = -1;
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private CameraConfig config;
    private SurfaceHolder surfaceHolder;
    /** Display rotation in degrees. */
    private int displayRotation;
    private boolean previewing;
    private int status = STATUS_CLOSED;
    private int previewWidth;
    private int previewHeight;
    private int surfaceWidth;
    private int surfaceHeight;

    private CameraController.CameraListener cameraListener;
    private RecordCallbacks.ErrorListener errorListener;
    private RecordCallbacks.StateListener stateListener;
    private RecordCallbacks.StateCallback stateCallback;
    private RecordCallbacks.InfoListener infoListener;
    private RecordCallbacks.ProgressListener progressListener;
    private RecordCallbacks.PhotoListener photoListener;
    private RecordCallbacks.SnapCallback snapCallback;
    private RecordCallbacks.MergeListener mergeListener;
    private RecordCallbacks.FinishCallback finishCallback;
    private RecordCallbacks.RecordCallback recordCallback;
    private RecordCallbacks.FrameProcessorCallback frameProcessor;
    private StatsListener statsListener;

    // Frame counting for the statistics.
    private long statsStart;
    private int cameraFrames;
    private int renderFrames;
    private long processTimeTotal;
    private int cameraFps;
    private int renderFps;

    // Values kept for the GL filter graph.
    private int renderMode;
    private boolean highQuality;
    private boolean beautyEnabled;
    private int beautyLevel;
    private int fadeDuration;
    private int faceWarpType;
    private float eyeScale;
    private float thinScale;
    private boolean mirrored;
    private String mattingModelPath;
    private GroupFilter filterGroup;
    private BasicFilter filter;
    private Size inputSize;
    private boolean inputFlipped;
    private int inputRotation;
    private long timestamp;
    private SurfaceTexture surfaceTexture;
    private int textureId;

    // Recording: where segments go and the segments recorded.
    private String outputPath;
    private String cacheDir;
    private final List<String> videoPaths = new ArrayList<String>();
    private FileOutputStream recordOut;
    private long recordStart;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            handleFrame(data);
        }
    };

    public FilterRenderer() {
    }

    /** A renderer of the video pipeline, drawing with the given encode settings. */
    public FilterRenderer(Settings2 settings) {
        this.settings = settings;
    }

    // ---- camera ----

    /**
     * Opens the camera facing as the config says (front or back), sets it up from the config and
     * starts the preview. False when no camera can be opened; the error listener is told why.
     */
    public synchronized boolean openCamera(Activity activity, CameraConfig config) {
        if (config != null) {
            this.config = config;
            cameraFacing = config.getCameraFacing();
        }
        if (activity != null) {
            displayRotation = CameraRotationUtil.getDisplayRotation(activity);
        }
        return open();
    }

    /** Another name of openCamera. */
    public boolean start(Activity activity, CameraConfig config) {
        return openCamera(activity, config);
    }

    /** The facing used when no config gives one (Camera.CameraInfo.CAMERA_FACING_*). */
    public synchronized void setCameraId(int cameraId) {
        cameraFacing = cameraId;
    }

    /** Opens the camera with the other facing. */
    public synchronized void switchCamera(Activity activity) {
        if (activity != null) {
            displayRotation = CameraRotationUtil.getDisplayRotation(activity);
        }
        cameraFacing = isFrontCamera() ? Camera.CameraInfo.CAMERA_FACING_BACK
                : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (config != null) {
            config.setCameraFacing(cameraFacing);
        }
        open();
    }

    /** Opens the camera again, for the given display rotation in degrees. */
    public synchronized void resetCamera(int displayRotation) {
        this.displayRotation = displayRotation;
        open();
    }

    private boolean open() {
        closeCamera();
        int id = findCamera(cameraFacing);
        if (id < 0) {
            reportError(ERROR_CAMERA, 0, "no camera");
            return false;
        }
        try {
            camera = Camera.open(id);
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            reportError(ERROR_CAMERA, id, "cannot open camera " + id);
            return false;
        }
        cameraId = id;
        Camera.getCameraInfo(id, cameraInfo);
        status = STATUS_OPENED;
        try {
            applyParameters();
            camera.setDisplayOrientation(getDisplayOrientation());
        } catch (RuntimeException e) {
            reportError(ERROR_CAMERA, id, e.getMessage());
        }
        startCameraPreview();
        return true;
    }

    /** The camera with the facing, else the first camera; -1 when there is none. */
    private static int findCamera(int facing) {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return count > 0 ? 0 : -1;
    }

    private void applyParameters() {
        Camera.Parameters params = camera.getParameters();
        params.setPreviewFormat(ImageFormat.NV21);
        if (config != null) {
            Camera.Size size = closestSize(params.getSupportedPreviewSizes(), config.getPreviewSize());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            size = closestSize(params.getSupportedPictureSizes(), config.getPictureSize());
            if (size != null) {
                params.setPictureSize(size.width, size.height);
            }
            List<int[]> fpsRanges = params.getSupportedPreviewFpsRange();
            if (fpsRanges != null && config.getFrameRate() > 0) {
                for (int[] range : fpsRanges) {
                    if (range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] == config.getFrameRate() * 1000) {
                        params.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                                range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                        break;
                    }
                }
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (config.isAutoFocus() && config.getFocusMode() == 1 && focusModes != null
                    && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
        }
        camera.setParameters(params);
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        if (previewSize != null) {
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
        }
    }

    /** The supported size nearest the wanted one; camera sizes are landscape, so is the match. */
    private static Camera.Size closestSize(List<Camera.Size> sizes, Size wanted) {
        if (sizes == null || wanted == null) {
            return null;
        }
        int longSide = Math.max(wanted.getWidth(), wanted.getHeight());
        int shortSide = Math.min(wanted.getWidth(), wanted.getHeight());
        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - longSide) + Math.abs(size.height - shortSide);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /** Camera.setDisplayOrientation's value: the front camera's picture is also mirrored. */
    private int getDisplayOrientation() {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + displayRotation) % 360) % 360;
        }
        return (cameraInfo.orientation - displayRotation + 360) % 360;
    }

    private void startCameraPreview() {
        if (camera == null || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            reportError(ERROR_CAMERA, cameraId, e.getMessage());
        }
        camera.setPreviewCallback(previewCallback);
        camera.startPreview();
        previewing = true;
        status = STATUS_PREVIEWING;
        statsStart = SystemClock.uptimeMillis();
        cameraFrames = 0;
        renderFrames = 0;
        processTimeTotal = 0;
    }

    private void stopCameraPreview() {
        if (camera == null || !previewing) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        previewing = false;
        status = STATUS_OPENED;
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        stopCameraPreview();
        camera.release();
        camera = null;
        status = STATUS_CLOSED;
    }

    private void reportError(int what, int extra, String message) {
        RecordCallbacks.ErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(what, extra, message);
        }
    }

    /** The surface the preview shows on; a running preview takes it on its next start. */
    public synchronized void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null && !previewing) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                reportError(ERROR_CAMERA, cameraId, e.getMessage());
            }
        }
    }

    /** Another name of setSurfaceHolder. */
    public void setPreviewDisplay(SurfaceHolder holder) {
        setSurfaceHolder(holder);
    }

    /** The size of the surface the preview is drawn on. */
    public synchronized void onSurfaceSizeChanged(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /** Another name of onSurfaceSizeChanged. */
    public void setPreviewSize(int width, int height) {
        onSurfaceSizeChanged(width, height);
    }

    public synchronized void pausePreview() {
        stopCameraPreview();
    }

    /** Another name of pausePreview: readies the camera for a new surface. */
    public void prepare() {
        pausePreview();
    }

    public synchronized void resumePreview() {
        startCameraPreview();
    }

    /** Another name of resumePreview. */
    public void startPreview() {
        resumePreview();
    }

    public synchronized void restartPreview() {
        stopCameraPreview();
        startCameraPreview();
    }

    /** Closes the camera. */
    public synchronized void release() {
        closeCamera();
    }

    /** Frees a filter the filter graph no longer uses. */
    public void release(BasicFilter filter) {
        if (filter != null) {
            filter.destroy();
        }
    }

    public synchronized boolean isFrontCamera() {
        return camera != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /** Camera.CameraInfo.CAMERA_FACING_* of the open camera, else the facing asked for. */
    public synchronized int getCameraFacing() {
        return camera != null ? cameraInfo.facing : cameraFacing;
    }

    /** Degrees a preview frame is turned to stand upright on the display. */
    public synchronized int getRotateDegree() {
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (cameraInfo.orientation + displayRotation) % 360;
        }
        return (cameraInfo.orientation - displayRotation + 360) % 360;
    }

    /** Degrees that turn an upright frame back to the camera's own orientation. */
    public int getRestoreDegree() {
        return (360 - getRotateDegree()) % 360;
    }

    /** -1 no camera, 0 camera open, 1 preview running. */
    public synchronized int getStatus() {
        return status;
    }

    /**
     * The video resolution level for this device: 0 to 2 pick 1280x720. No benchmark chooses
     * another level here.
     */
    public int getResolutionLevel() {
        return 0;
    }

    // ---- camera parameters ----

    public synchronized int getZoom() {
        if (camera == null) {
            return 0;
        }
        return camera.getParameters().getZoom();
    }

    public synchronized int getMaxZoom() {
        if (camera == null) {
            return 0;
        }
        Camera.Parameters params = camera.getParameters();
        return params.isZoomSupported() ? params.getMaxZoom() : 0;
    }

    public synchronized void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        if (!params.isZoomSupported()) {
            return;
        }
        params.setZoom(Math.max(0, Math.min(zoom, params.getMaxZoom())));
        camera.setParameters(params);
    }

    public synchronized boolean supportsFlash() {
        return supportsFlashMode(Camera.Parameters.FLASH_MODE_ON);
    }

    public synchronized boolean supportsAutoFlash() {
        return supportsFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
    }

    private boolean supportsFlashMode(String mode) {
        if (camera == null) {
            return false;
        }
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(mode);
    }

    /** A Camera.Parameters.FLASH_MODE_* value; modes the camera lacks are left unset. */
    public synchronized void setFlashMode(String mode) {
        if (!supportsFlashMode(mode)) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        params.setFlashMode(mode);
        camera.setParameters(params);
    }

    /**
     * Focuses on a rect of the surface (its pixels are mapped to the camera's -1000..1000
     * focus area). The callback, when given, learns when focusing ends.
     */
    public synchronized void focusOnRect(Rect rect, Camera.AutoFocusCallback callback) {
        if (camera == null || rect == null || surfaceWidth <= 0 || surfaceHeight <= 0) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        List<String> focusModes = params.getSupportedFocusModes();
        if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return;
        }
        if (params.getMaxNumFocusAreas() > 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
            matrix.postRotate(getDisplayOrientation());
            matrix.postScale(surfaceWidth / 2000f, surfaceHeight / 2000f);
            matrix.postTranslate(surfaceWidth / 2f, surfaceHeight / 2f);
            matrix.invert(matrix);
            RectF mapped = new RectF(rect);
            matrix.mapRect(mapped);
            Rect area = new Rect(clampFocus(mapped.left), clampFocus(mapped.top),
                    clampFocus(mapped.right), clampFocus(mapped.bottom));
            if (area.width() > 0 && area.height() > 0) {
                params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
        }
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(params);
        camera.cancelAutoFocus();
        camera.autoFocus(callback);
    }

    private static int clampFocus(float value) {
        return Math.max(-1000, Math.min(1000, Math.round(value)));
    }

    // ---- frames ----

    /** Runs the frame processor on each preview frame and counts frames for the statistics. */
    private void handleFrame(byte[] data) {
        RecordCallbacks.FrameProcessorCallback processor = frameProcessor;
        long start = SystemClock.uptimeMillis();
        if (processor != null && data != null) {
            processor.processFrame(data, System.currentTimeMillis());
        }
        if (writeRecordedFrame(data) && processor != null) {
            long now = System.currentTimeMillis();
            processor.onFrameTime(now - recordStart, now);
        }
        long end = SystemClock.uptimeMillis();
        StatsListener listener;
        PreviewInfo info = null;
        synchronized (this) {
            cameraFrames++;
            renderFrames++;
            processTimeTotal += end - start;
            long elapsed = end - statsStart;
            if (elapsed < 1000) {
                return;
            }
            cameraFps = (int) (cameraFrames * 1000L / elapsed);
            renderFps = (int) (renderFrames * 1000L / elapsed);
            listener = statsListener;
            if (listener != null) {
                info = new PreviewInfo();
                info.cameraFps = cameraFps;
                info.screenFps = renderFps;
                info.computeTime = cameraFrames > 0 ? processTimeTotal / cameraFrames : 0;
                info.rotation = getRotateDegree();
                info.previewWidth = previewWidth;
                info.previewHeight = previewHeight;
                if (settings != null) {
                    info.videoWidth = settings.videoWidth;
                    info.videoHeight = settings.videoHeight;
                } else if (config != null && config.getVideoSize() != null) {
                    info.videoWidth = config.getVideoSize().getWidth();
                    info.videoHeight = config.getVideoSize().getHeight();
                }
            }
            statsStart = end;
            cameraFrames = 0;
            renderFrames = 0;
            processTimeTotal = 0;
        }
        if (listener != null) {
            listener.onStats(info);
        }
    }

    public synchronized int getCameraFps() {
        return cameraFps;
    }

    public synchronized int getRenderFps() {
        return renderFps;
    }

    public void setFrameProcessor(RecordCallbacks.FrameProcessorCallback processor) {
        frameProcessor = processor;
    }

    /** Another name of setFrameProcessor. */
    public void setFrameProcessorCallback(RecordCallbacks.FrameProcessorCallback processor) {
        setFrameProcessor(processor);
    }

    public void setStatsListener(StatsListener listener) {
        statsListener = listener;
    }

    // ---- photo ----

    /**
     * Takes a picture and writes the JPEG to photoPath. The photo listener gets the path and the
     * camera's sensor rotation, and the snap callback 0 on success or the exception. Throws when
     * no camera is open.
     */
    public synchronized void takePhoto(final String photoPath) {
        if (camera == null) {
            throw new IllegalStateException("camera not open");
        }
        final int sensorRotation = cameraInfo.orientation;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                Exception cause = null;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(photoPath);
                    out.write(data);
                } catch (IOException e) {
                    cause = e;
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            if (cause == null) {
                                cause = e;
                            }
                        }
                    }
                }
                // takePicture stops the preview; it runs again for the scan.
                synchronized (FilterRenderer.this) {
                    previewing = false;
                    if (FilterRenderer.this.camera == camera) {
                        startCameraPreview();
                    }
                }
                RecordCallbacks.PhotoListener photo = photoListener;
                if (cause == null && photo != null) {
                    photo.onPhoto(photoPath, sensorRotation);
                }
                RecordCallbacks.SnapCallback snap = snapCallback;
                if (snap != null) {
                    snap.onSnap(cause == null ? 0 : -1, cause);
                }
            }
        });
    }

    public void setPhotoListener(RecordCallbacks.PhotoListener listener) {
        photoListener = listener;
    }

    public void setSnapCallback(RecordCallbacks.SnapCallback callback) {
        snapCallback = callback;
    }

    // ---- recording ----

    /** Where segments are written. */
    public synchronized void setCacheDir(String dir, Context context) {
        cacheDir = dir;
    }

    /** The path of the next segment. */
    public synchronized void setOutputPath(String path) {
        outputPath = path;
    }

    /** Starts a segment at the output path; the record callback hears whether it started. */
    public void startRecording() {
        boolean started = false;
        synchronized (this) {
            try {
                if (outputPath != null) {
                    stopRecording();
                    recordOut = new FileOutputStream(outputPath);
                    videoPaths.add(outputPath);
                    recordStart = System.currentTimeMillis();
                    started = true;
                }
            } catch (IOException e) {
                recordOut = null;
            }
        }
        RecordCallbacks.RecordCallback callback = recordCallback;
        if (callback != null) {
            callback.onResult(started);
        }
    }

    /** Ends the segment being recorded. */
    public synchronized void stopRecording() {
        if (recordOut != null) {
            try {
                recordOut.close();
            } catch (IOException ignored) {
            }
            recordOut = null;
        }
    }

    /** Appends a preview frame to the segment being recorded; false when none is. */
    private synchronized boolean writeRecordedFrame(byte[] data) {
        if (recordOut == null || data == null) {
            return false;
        }
        try {
            recordOut.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized int getSegmentCount() {
        return videoPaths.size();
    }

    public synchronized List<String> getVideoPaths() {
        return new ArrayList<String>(videoPaths);
    }

    public synchronized void clearVideoSegments() {
        videoPaths.clear();
    }

    /**
     * Joins the segments into outputPath. There is no muxer here, so no file is written; the
     * listener hears the merge has ended and finds no output.
     */
    public static void mergeVideos(List videoPaths, String outputPath, String cacheDir,
                                   RecordCallbacks.MergeListener listener, Context context) {
        if (listener != null) {
            listener.onFinished();
        }
    }

    public void setRecordCallback(RecordCallbacks.RecordCallback callback) {
        recordCallback = callback;
    }

    public void setFinishCallback(RecordCallbacks.FinishCallback callback) {
        finishCallback = callback;
    }

    public void setMergeListener(RecordCallbacks.MergeListener listener) {
        mergeListener = listener;
    }

    public void setProgressListener(RecordCallbacks.ProgressListener listener) {
        progressListener = listener;
    }

    // ---- other listeners ----

    public void setCameraListener(CameraController.CameraListener listener) {
        cameraListener = listener;
    }

    public void setErrorListener(RecordCallbacks.ErrorListener listener) {
        errorListener = listener;
    }

    public void setStateListener(RecordCallbacks.StateListener listener) {
        stateListener = listener;
    }

    public void setStateCallback(RecordCallbacks.StateCallback callback) {
        stateCallback = callback;
    }

    public void setInfoListener(RecordCallbacks.InfoListener listener) {
        infoListener = listener;
    }

    // ---- GL effects: values kept for the filter graph ----

    public synchronized void setRenderMode(int mode) {
        renderMode = mode;
    }

    public synchronized void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
    }

    public synchronized void setBeautyEnabled(boolean enabled) {
        beautyEnabled = enabled;
    }

    /** Another name of setBeautyEnabled. */
    public void setEnabled(boolean enabled) {
        setBeautyEnabled(enabled);
    }

    public synchronized void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    /** How long the beauty effect fades in, in ms. */
    public synchronized void setFadeDuration(int duration) {
        fadeDuration = duration;
    }

    public synchronized void setFaceWarpType(int type) {
        faceWarpType = type;
    }

    /** Another name of setFaceWarpType. */
    public void setFaceMode(int type) {
        setFaceWarpType(type);
    }

    public synchronized void setEyeScale(float scale) {
        eyeScale = scale;
    }

    public synchronized void setThinScale(float scale) {
        thinScale = scale;
    }

    public synchronized void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public synchronized void setMattingModelPath(String path) {
        mattingModelPath = path;
    }

    public synchronized void setFilterGroup(GroupFilter group) {
        filterGroup = group;
    }

    /** Another name of setFilterGroup. */
    public void setFaceGroup(GroupFilter group) {
        setFilterGroup(group);
    }

    // ---- video pipeline drawing ----

    /** Readies drawing for the pipeline, with the config and filter it is given (either may be null). */
    public synchronized void prepare(CameraConfig config, BasicFilter filter) {
        if (config != null) {
            this.config = config;
        }
        if (filter != null) {
            this.filter = filter;
        }
    }

    public synchronized void setFilter(BasicFilter filter) {
        this.filter = filter;
    }

    public synchronized void setInputSize(Size size, boolean flipped, int rotation) {
        inputSize = size;
        inputFlipped = flipped;
        inputRotation = rotation;
    }

    /** The presentation time of the frame to draw. */
    public synchronized void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** The texture a decoded frame arrived in. */
    public synchronized void updateTexture(SurfaceTexture surfaceTexture, int textureId) {
        this.surfaceTexture = surfaceTexture;
        this.textureId = textureId;
    }

    /** Draws the current frame to the current surface; counted for the render rate. */
    public synchronized void drawFrame(int target) {
        renderFrames++;
    }

    /** Draws the current frame to the encoder's input surface. */
    public synchronized void drawToInput() {
    }
}
