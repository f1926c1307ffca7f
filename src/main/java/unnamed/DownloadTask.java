package unnamed;

/**
 * One download for the downloader: where from, where to, and its progress.
 */
public class DownloadTask {
    public String taskId;
    public String url;
    public String fileName;
    /** Full path of the file the download is written to. */
    public String savePath;
    public String title;
    public int priority;
    public boolean showNotification;
    public int sourceType;
    public long completedBytes;
    public long totalBytes;
    /** Bytes per second. */
    public double speed;

    @Override
    public String toString() {
        return "DownloadTask{" + taskId + ", " + savePath + ", " + completedBytes + "/" + totalBytes + "}";
    }
}
