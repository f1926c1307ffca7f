package unnamed;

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
}
