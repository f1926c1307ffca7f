/*
 * Counts how often the same set of resources fails verification and, on the third time, asks the
 * user to reinstall the whole app from a full APK. verifyAndCount keys each set by an MD5 of the
 * concatenated item names and then posts showUndamagedDialog to the main thread. When confirmed,
 * redownloadApk reuses a cached APK whose file digest matches apkMd5, or else downloads it with
 * DownloadManager and checks the digest again. A matching file goes to installApk, which hands it
 * to the system installer. The single instance shares md5Counts and dialogRef across callers, and
 * the counting methods are synchronized.
 */
package dynamicresource;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.downloader.DownloadManager;
import com.talvetra.framework.R;
import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.Md5Utils;
import com.talvetra.mmutil.NetworkUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

import unnamed.AppContext;
import unnamed.MainThreadExecutor;
import unnamed.Toaster;
import unnamed.CommonDialog;
import unnamed.DownloadTask;

public class ApkInstaller {
    private static final String LOG_TAG = "DynamicResource";
    private static final String downloadUrl = "https://downloads.example/android/app_8.6_all_c1.apk";
    private static final String apkMd5 = "c976d8cb3c2c1325eac3834eae5add5a";
    private static final String apkFileName = "app_undamaged.apk";

    /**
     * Maps the MD5 of a concatenated name list to the number of times verifyAndCount passed its
     * checks for that list. Entries are never reset here. Names are joined with no separator, so
     * ["ab","c"] and ["a","bc"] share one key.
     */
    private Map<String, Integer> md5Counts = new ArrayMap<>();

    /**
     * Held weakly so the tracked dialog is not kept alive by this singleton. While it points to a
     * live dialog, no second dialog is shown.
     */
    private WeakReference<Dialog> dialogRef;

    private ApkInstaller() {
    }

    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final ApkInstaller instance = new ApkInstaller();
    }

    public static ApkInstaller getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Resolves each name through DynamicResourceManager, keeping argument order, then counts the
     * resulting set. The boolean from verifyAndCount is discarded.
     */
    public synchronized void verifyByNames(String... names) {
        ResourceItem[] tasks = new ResourceItem[names.length];
        for (int i = 0; i < names.length; i++) {
            tasks[i] = DynamicResourceManager.getInstance().getResources().get(names[i]);
        }
        verifyAndCount(tasks);
    }

    /**
     * Returns false without counting when the network is down or when any item's loader type is
     * not 1. An early return in the loop leaves the count untouched. Example: the same two items
     * passed three times produce counts 1, 2 and 3, and only the third call returns true. Any
     * later call also returns true and posts again.
     */
    public synchronized boolean verifyAndCount(ResourceItem... tasks) {
        if (!NetworkUtils.isNetworkAvailable()) {
            return false;
        }
        StringBuilder mdBuilder = new StringBuilder();
        for (ResourceItem item : tasks) {
            if (item.getLoaderType() != 1) {
                return false;
            }
            mdBuilder.append(item.getName());
        }
        String md5 = Md5Utils.md5(mdBuilder.toString());
        Integer count = md5Counts.get(md5);
        count = (count == null ? 0 : count) + 1;
        md5Counts.put(md5, count);
        if (count >= 3) {
            // The dialog must be built on the main thread, but this method can run on any thread.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showUndamagedDialog();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Shows nothing if a confirmation dialog is still alive. With no foreground activity it skips
     * the prompt and starts the redownload at once.
     */
    private void showUndamagedDialog() {
        if (dialogRef != null && dialogRef.get() != null) {
            return;
        }
        if (WowoUtils.getCurrentActivity() == null) {
            redownloadApk();
            return;
        }
        Dialog dialog = CommonDialog.create(WowoUtils.getCurrentActivity(),
                R.string.dy_resource_download_undamaged_app, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Exceptions from starting the download are logged so the click handler
                        // does not crash the UI thread.
                        try {
                            redownloadApk();
                        } catch (Exception e) {
                            MDLog.printErrStackTrace(LOG_TAG, e);
                        }
                    }
                }, null);
        // Not cancelable by back or an outside touch, so the dialog's button is the only way to
        // close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        // Clearing the reference on dismiss lets a later count of three or more show the dialog
        // again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogRef = null;
            }
        });
        dialogRef = new WeakReference<>(dialog);
    }

    private void redownloadApk() {
        String path = getApkPath();
        File apk = new File(path);
        // A cached APK is installed only if its digest equals apkMd5. A partial or altered file
        // falls through and is downloaded again over the same path.
        if (apk.exists() && apkMd5.equals(Md5Utils.fileMd5(apk))) {
            installApk(path);
            return;
        }

        DownloadTask tdt = new DownloadTask();
        tdt.url = downloadUrl;
        tdt.title = WowoUtils.getAppContext().getString(R.string.app_name);
        tdt.savePath = path;
        tdt.priority = 100;
        tdt.showNotification = true;
        tdt.taskId = downloadUrl;
        tdt.sourceType = 2;
        // Only failure and completion act. On completion the saved file is checked against the
        // expected digest again, and a mismatch shows the same failure toast as a download error.
        DownloadManager.getInstance().start(tdt, false, new DownloadManager.Callback() {
            @Override
            public void onStart(DownloadManager manager, DownloadTask task) {

            }

            @Override
            public void onPause(DownloadManager manager, DownloadTask task) {

            }

            @Override
            public void onProgress(DownloadManager manager, DownloadTask task) {

            }

            @Override
            public void onCancel(DownloadManager manager, DownloadTask task) {

            }

            @Override
            public void onFailed(DownloadManager manager, DownloadTask task, int i) {
                showDownloadFailed();
            }

            @Override
            public void onCompleted(DownloadManager manager, DownloadTask task) {
                File apk = new File(task.savePath);
                if (apk.exists() && apkMd5.equals(Md5Utils.fileMd5(apk))) {
                    installApk(task.savePath);
                } else {
                    showDownloadFailed();
                }
            }

            private void showDownloadFailed() {
                Toaster.showError(R.string.dy_resource_download_undamaged_app_failed);
            }
        });
    }

    /**
     * Adds a separator only when the directory lacks one, so both "/x" and "/x/" give "/x/"
     * followed by apkFileName.
     */
    private String getApkPath() {
        String path = ResourceFileHelper.getExternalSourceDir();
        if (path.endsWith("/")) {
            path += apkFileName;
        } else {
            path += "/" + apkFileName;
        }
        return path;
    }

    /**
     * 调用系统的安装接口
     */
    public boolean installApk(String fileName) {
        // Returns true once the install activity has been started, not when installation finishes.
        // Any exception is logged and gives false.
        try {
            Context app = AppContext.get();
            Intent intent = buildInstallIntent(fileName);
            if (!(app instanceof Context)) {
                app.startActivity(intent);
            } else {
                VdsAgent.startActivity(app, intent);
            }
            return true;
        } catch (Exception e) {
            MDLog.printErrStackTrace(LOG_TAG, e);
            return false;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because installApk starts the intent from an application
     * context, not an activity. An empty or null name yields an ACTION_VIEW intent with no data or
     * type. Otherwise the file is passed as a file Uri with the APK MIME type.
     */
    public Intent buildInstallIntent(String fileName) {
        Intent intent2Open = new Intent();
        intent2Open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2Open.setAction(Intent.ACTION_VIEW);
        if (!TextUtils.isEmpty(fileName)) {
            File apk = new File(fileName);
            Uri uri = Uri.fromFile(apk);
            intent2Open.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent2Open;
    }
}
