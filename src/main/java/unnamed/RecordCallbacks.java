package unnamed;

/**
 * The callbacks of the camera recorder and the media processing pipeline.
 */
public class RecordCallbacks {

    public interface Callback {
    }

    public interface PreviewCallback {
    }

    public interface InfoListener {
    }

    public interface StateCallback {
    }

    public interface StateListener {
    }

    public interface OverlayCallback {
    }

    public interface ErrorListener {
        void onError(int what, int extra, String message);
    }

    public interface Listener extends ErrorListener {
    }

    public interface FaceCallback {
        void onFaceDetected(boolean hasFace);
    }

    public interface RecordCallback {
        /** Recording started (true) or could not start (false). */
        void onResult(boolean success);
    }

    public interface FinishCallback {
        void onFinish();
    }

    public interface MergeListener {
        void onFinished();

        void onError(String message);

        void onProgress(int progress);
    }

    /** Runs the CV of each preview frame and learns when the frame was shown. */
    public interface FrameProcessorCallback {
        VideoProcessState processFrame(byte[] data, long timestamp);

        default void onFrameTime(long pts, long renderTimeMs) {
        }
    }

    public interface PhotoListener {
        void onPhoto(String photoPath, int sensorRotation);
    }

    public interface SnapCallback {
        /** status 0 = saved, otherwise cause tells why not. */
        void onSnap(int status, Exception cause);
    }

    public interface PetCallback {
        void onDetectState(int state);

        void onFeature(byte[] feature);
    }

    public interface ProgressCallback {
        void onSizeChanged(int width, int height);
    }

    public interface StartedCallback {
        void onFirstFrame();
    }

    public interface ProgressListener {
        void onProgress(float percent);

        void onComplete();
    }

    public interface ProcessListener {
        void onProgress(float percent);

        void onFinished();

        void onError(int code, Exception cause);
    }
}
