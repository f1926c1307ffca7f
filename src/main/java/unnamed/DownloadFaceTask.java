/*
 * Downloads a face's zip into its cache file and blocks the calling thread until the downloader
 * reports back, so the asynchronous download becomes one synchronous step result. runStep resets
 * the two flags, starts the download, then waits on lock. onDownloadFinished is called from the
 * download callbacks; it clears done, stores the outcome and wakes the waiter.
 */
package unnamed;

import com.talvetra.framework.bean.MomentFace;
import com.talvetra.mdlog.MDLog;

import java.io.File;
import java.io.IOException;

public class DownloadFaceTask extends FaceTask {

    private final Object lock = new Object();

    /**
     * Stays true while the step is still waiting for a callback; onDownloadFinished sets it to
     * false.
     */
    private boolean done = true;
    private boolean success = false;

    public DownloadFaceTask(MomentFace face) {
        super(face);
    }

    @Override
    public boolean runStep() {
        MDLog.e("MomentFaceManager", "--->下载变脸资源<----");

        MomentFace face = getFace();

        // Reset on every run so an earlier run's outcome cannot end the wait early or leak into
        // this result.
        done = true;
        success = false;

        File saveFile = FaceCacheDir.getCacheFile(FaceCacheDir.getZipFileName(face));

        // An empty target file is created before downloading; a creation failure is only printed
        // and the download still starts.
        if (!saveFile.exists()) {
            try {
                boolean result = saveFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileDownloader.getInstance().download(face.getZipUrl(), saveFile, new FileDownloader.DownloadListener() {
            @Override
            public void onDownloadSuccess(File file) {
                onDownloadFinished(true);
            }

            @Override
            public void onDownloadFailed() {
                onDownloadFinished(false);
            }

            @Override
            public void onProgress(int percent) {
            }
        });

        // 阻塞等待下载回调
        synchronized (lock) {
            // Looping on the flag handles wakeups that do not come from a callback. If the
            // callback already ran, done is false and wait is skipped.
            while (done) {
                try {
                    lock.wait();
                } catch (Exception e) {
                    // An interrupt or other error while waiting ends the step as a failure.
                    return false;
                }
            }
        }

        return success;
    }


    private void onDownloadFinished(boolean success) {
        synchronized (lock) {
            done = false;
            this.success = success;
            lock.notify();
        }
    }
}
