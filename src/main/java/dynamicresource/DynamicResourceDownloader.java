/*
 * Runs one blocking download. It builds a DownloadTask from the URL, folder and file name and
 * passes it, with an anonymous callback, to the downloader. When the returned code is 0, 2 or 3,
 * the calling thread parks on a private lock until a callback calls onFinished. The fields
 * waiting, success and failedCode carry the outcome from the callback back to the caller. The
 * caller then logs an event, reports a 404 if the code was "-404", and returns a DownloadResult.
 * These fields are per instance and reset at the start of every call, so overlapping calls on one
 * instance share them.
 */
package dynamicresource;

import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;

import unnamed.DownloadTask;
import unnamed.ResourceEvents;

public class DynamicResourceDownloader {

    private final Object lock = new Object();
    private boolean waiting = true;
    private String failedCode;
    private boolean success = false;
    private ProgressListener progressListener;

    public DownloadResult download(String url, String folder, String fileName) throws InterruptedException {
        // All three outcome fields are reset before the task starts, so a previous call's result
        // cannot leak into this one.
        waiting = true ;
        success = false;
        failedCode = null;
        DownloadTask task = new DownloadTask();
        task.url = url;
        task.fileName = fileName;
        task.savePath = folder;
        task.priority = 100;
        task.showNotification = false;
        // The URL doubles as the task id.
        task.taskId = url;
        task.sourceType = 2;
        DownloadResult result = new DownloadResult();
        int resultInt = com.talvetra.downloader.c.b().a(task, false, new com.talvetra.downloader.c.a() {
            @Override
            public void a(com.talvetra.downloader.c downloader, DownloadTask task) {
                MDLog.i("DynamicResource", "onStart %s", task);
            }

            @Override
            public void b(com.talvetra.downloader.c downloader, DownloadTask task) {
                if (progressListener != null) {
                    // The cast makes this float division, so a total of zero yields NaN or
                    // Infinity rather than an exception; 512 of 2048 bytes gives 0.25.
                    float factor = (float) task.completedBytes / task.totalBytes;
                    double rate = task.speed;
                    progressListener.onProgress(factor, rate);
                }
            }

            @Override
            public void c(com.talvetra.downloader.c downloader, DownloadTask task) {
                MDLog.i("DynamicResource", "onPause %s", task);
                onFinished(false);
            }

            @Override
            public void d(com.talvetra.downloader.c downloader, DownloadTask task) {
                MDLog.i("DynamicResource", "onCancel %s", task);
                onFinished(false);
            }

            @Override
            public void a(com.talvetra.downloader.c downloader, DownloadTask task, int code) {
                // The code is stored before onFinished wakes the caller, which reads it for
                // logging, the 404 check and the message.
                failedCode = String.valueOf(code);
                MDLog.i("DynamicResource", "onFailed  %d - %s", code, task);
                onFinished(false);
            }

            @Override
            public void e(com.talvetra.downloader.c downloader, DownloadTask task) {
                MDLog.i("DynamicResource", "onCompleted %s", task);
                onFinished(true);
            }
        });
        // For any other return code no callback is awaited: success stays false and the message
        // carries resultInt.
        if (resultInt == 0 || resultInt == 3 || resultInt == 2) {
            synchronized (lock) {
                // The loop guards against spurious wakeups. If onFinished already ran, waiting is
                // false and the thread never blocks.
                while (waiting) {
                    lock.wait();
                }
            }
        }
        ResourceEvents.logEvent("Event_Resource_Down", success ? 1 : 0, failedCode);
        // TextUtils.equals tolerates a null failedCode, which is the case after a success, pause
        // or cancel.
        if (TextUtils.equals("-404", failedCode)) {
            ResourceErrorReporter.report404(url);
        }
        result.success = success;
        if (!success) {
            // For example "failedCode: -404  resultInt: 0"; a pause or cancel prints "failedCode:
            // null".
            result.message = "failedCode: " + failedCode + "  resultInt: " + resultInt;
        }
        return result;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * The flag and the result are written under the same lock the caller waits on, and notify
     * wakes the single waiting thread.
     */
    private void onFinished(boolean success) {
        synchronized (lock) {
            waiting = false;
            this.success = success;
            lock.notify();
        }
    }

    public static class DownloadResult {
        public boolean success;
        public String message;
    }

    public interface ProgressListener {
        void onProgress(float factor, double rate);
    }

}
