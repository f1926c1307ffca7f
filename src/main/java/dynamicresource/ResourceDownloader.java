package dynamicresource;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.FileUtils;
import com.talvetra.mmutil.Md5Utils;
import com.talvetra.mmutil.NetworkUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import unnamed.DownloadError;
import unnamed.UpdateConfigHandler;

/**
 * Runs the queued updaters one at a time on its own thread. Each item of an updater is downloaded
 * to its tmp file, checked against the config's md5, moved to its active file (zip resources are
 * unpacked into the resource directory), then marked current and loaded. The first failing item
 * fails the whole batch.
 */
class ResourceDownloader {

    private static final String LOG_TAG = "DynamicResource";

    private static final ResourceDownloader INSTANCE = new ResourceDownloader();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "dynamic-resource");
            t.setDaemon(true);
            return t;
        }
    });

    static ResourceDownloader getInstance() {
        return INSTANCE;
    }

    /**
     * On Wi-Fi a download starts without asking; on other networks the user confirms the size
     * first.
     */
    boolean canStartSilently(ResourceUpdater updater) {
        return NetworkUtils.isWifi();
    }

    void enqueue(final ResourceUpdater updater) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runUpdater(updater);
            }
        });
    }

    private void runUpdater(final ResourceUpdater updater) {
        final int count = updater.tasks.length;
        for (int i = 0; i < count; i++) {
            final int index = i;
            String error = install(updater.tasks[i], new DynamicResourceDownloader.ProgressListener() {
                @Override
                public void onProgress(float factor, double rate) {
                    updater.onProgress((int) ((index + factor) * 100 / count), rate);
                }
            });
            if (error != null) {
                updater.onFailed(error);
                return;
            }
        }
        updater.notifyFinished();
    }

    /**
     * Returns null when the item is installed, else the reason it is not.
     */
    @WorkerThread
    String install(ResourceItem item, DynamicResourceDownloader.ProgressListener listener) {
        ServerConfig config = item.getConfig();
        if (config == null) {
            return item.getName() + ": no server config";
        }
        // Patches are not applied here; an incremental config downloads the full resource.
        String url = config.buildResourceUrl();
        if (TextUtils.isEmpty(url)) {
            return item.getName() + ": down url is empty";
        }
        File tmpFile = ResourceFileHelper.getTmpFile(item);
        try {
            if (!ResourceFileHelper.deleteRecursively(tmpFile)) {
                return item.getName() + ": cannot delete " + tmpFile;
            }
            DynamicResourceDownloader downloader = new DynamicResourceDownloader();
            downloader.setProgressListener(listener);
            DynamicResourceDownloader.DownloadResult result = downloader.download(url, tmpFile.getAbsolutePath(), item.getName());
            if (!result.success) {
                ResourceErrorReporter.handleFailure(item, new DownloadError(1, result.message));
                return item.getName() + ": " + result.message;
            }
            String md5 = Md5Utils.getFileMd5(tmpFile);
            if (!TextUtils.isEmpty(config.getMd5()) && !config.getMd5().equalsIgnoreCase(md5)) {
                ResourceErrorReporter.handleFailure(item, new DownloadError(2, "md5 mismatch"));
                return item.getName() + ": md5 mismatch";
            }
            synchronized (DynamicResourceManager.LOCK) {
                if (!apply(item, tmpFile)) {
                    return item.getName() + ": unpack failed";
                }
                new UpdateConfigHandler().handle(item);
                if (!new LoadResourceHandler().handle(item)) {
                    return item.getName() + ": load failed";
                }
            }
            MDLog.i(LOG_TAG, "%s installed, version %d", item.getName(), item.getState());
            return null;
        } catch (Exception e) {
            MDLog.printErrStackTrace(LOG_TAG, e);
            return item.getName() + ": " + e;
        } finally {
            ResourceUtils.clearResourceFiles(item);
        }
    }

    /**
     * A zip is kept as the active file and unpacked through the processing directory into the
     * resource directory; any other file becomes the resource file itself.
     */
    private boolean apply(ResourceItem item, File tmpFile) {
        File resourceFile = ResourceFileHelper.getResourceFile(item);
        if (!ResourceUtils.isZipConfig(item.getConfig())) {
            return ResourceFileHelper.deleteRecursively(resourceFile) && tmpFile.renameTo(resourceFile);
        }
        File zipFile = ResourceFileHelper.getZipFile(item);
        File processing = ResourceFileHelper.getProcessingFile(item);
        if (!ResourceFileHelper.deleteRecursively(zipFile) || !tmpFile.renameTo(zipFile)
                || !ResourceFileHelper.deleteRecursively(processing)) {
            return false;
        }
        if (!FileUtils.unzip(zipFile.getAbsolutePath(), processing.getAbsolutePath(), true)) {
            return false;
        }
        return ResourceFileHelper.deleteRecursively(resourceFile) && processing.renameTo(resourceFile);
    }
}
