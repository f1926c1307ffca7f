package unnamed;

import com.core.glcore.config.Size;

/**
 * What a camera is opened with: facing, preview/picture/video sizes, frame rate, focus and flash,
 * plus the recording settings (bitrate, mode) and the screen ratios of the preview overlay.
 */
public class CameraConfig {

    private int cameraFacing;
    private int frameRate;
    private int focusMode;
    private boolean autoFocus = true;
    private int flashMode;
    private boolean soundEnabled;
    private int rotation;
    private int bitrate;
    private int mode;
    private float bottomRatio;
    private float topRatio;
    private Size previewSize;
    private Size pictureSize;
    private Size videoSize;

    public static CameraConfig create() {
        return new CameraConfig();
    }

    /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
    public void setCameraFacing(int cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public int getCameraFacing() {
        return cameraFacing;
    }

    /** Another name of setCameraFacing: the id given is the facing. */
    public void setCameraId(int cameraId) {
        setCameraFacing(cameraId);
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }

    /** 1 = continuous focus. */
    public void setFocusMode(int focusMode) {
        this.focusMode = focusMode;
    }

    public int getFocusMode() {
        return focusMode;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /** A Surface.ROTATION_* value. */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBottomRatio(float bottomRatio) {
        this.bottomRatio = bottomRatio;
    }

    public void setTopRatio(float topRatio) {
        this.topRatio = topRatio;
    }

    public void setPreviewSize(Size previewSize) {
        this.previewSize = previewSize;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    public void setPictureSize(Size pictureSize) {
        this.pictureSize = pictureSize;
    }

    public Size getPictureSize() {
        return pictureSize;
    }

    public void setVideoSize(Size videoSize) {
        this.videoSize = videoSize;
    }

    public Size getVideoSize() {
        return videoSize;
    }
}
