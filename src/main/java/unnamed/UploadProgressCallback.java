package unnamed;

/**
 * Upload progress of a file request: bytes written so far, total bytes, and whether all are
 * written.
 */
public interface UploadProgressCallback {

    void onProgress(long written, long total, boolean done);
}
