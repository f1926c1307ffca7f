/*
 * Base for scan workers: it binds a queue worker to a ClusterManager and an optional progress
 * listener, and holds the query constants and batch thresholds that subclasses use. One static
 * finished flag marks the producer as done for every worker, and each resume call clears it.
 */
package unnamed;

import android.net.Uri;
import android.provider.MediaStore;

import com.dorviria.cluster.ClusterManager;
import com.dorviria.cluster.listener.IClusterProcessListener;

import java.util.concurrent.LinkedBlockingDeque;

public class MediaScanWorker extends QueueWorker<ScanTask> {
    protected static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.ORIENTATION,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media._ID
    };

    protected static final String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC";

    /**
     * Counted tasks after which FaceClusterWorker flushes pending data.
     */
    protected static final int INSERT_BATCH_SIZE = 30;

    /**
     * Pending faces needed for a clustering pass after the quick pass.
     */
    protected static final int FACE_COUNT_THRESHOLD = 300;

    /**
     * Recent tasks per recent-results notification.
     */
    protected static final int CLUSTER_BATCH_SIZE = 30;

    protected static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    protected ClusterManager cluster;

    protected IClusterProcessListener listener;
    /**
     * Static, so all instances share one value; volatile, so the consumer thread sees the
     * producer's write.
     */
    public static volatile boolean finished;

    public MediaScanWorker(ClusterManager cluster, LinkedBlockingDeque<ScanTask> queue) {
        super(queue);
        this.cluster = cluster;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
        // Cleared even when the worker was not paused.
        finished = false;
    }

    public void setListener(IClusterProcessListener listener) {
        this.listener = listener;
    }
}
