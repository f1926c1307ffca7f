/*
 * Drives the user-facing side of downloading one batch of ResourceItems: an optional confirmation
 * tip, an optional progress dialog, a success toast, an error dialog with retry, and
 * DownloadListener callbacks. start() either asks the user first (markStart and the tip dialog) or
 * calls release(), which shows the loading dialog when showDialog is set and enqueues this updater
 * with ResourceDownloader. The downloader then reports back through onProgress, notifyFinished or
 * onFailed. The three dialog references are static and weak, so all updaters share at most one
 * tracked dialog of each kind. Each dialog's owner field decides which updater gets its clicks and
 * progress, and dialog creation is always moved onto the main thread.
 */
package dynamicresource;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.annotation.UiThread;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talvetra.framework.R;
import com.talvetra.framework.WowoUtils;
import com.talvetra.mdlog.MDLog;

import java.lang.ref.WeakReference;

import unnamed.MainThreadExecutor;
import unnamed.Toaster;
import unnamed.CommonDialog;
import unnamed.DownloadProgressDialog;

class ResourceUpdater {

    private static final String LOG_TAG = "DynamicResource";

    /**
     * Set to null when the loading dialog is dismissed, so later events from that updater no
     * longer reach the listener.
     */
    private DownloadListener listener;

    /**
     * Static, so a newer updater can take over a dialog that an older one opened.
     */
    private static WeakReference<TipDialogHolder> tipDialogRef;
    private static WeakReference<LoadingDialog> loadingDialogRef;
    private static WeakReference<ErrorDialog> errorDialogRef;

    /**
     * Set only by markStart. It stays 0 for updaters that were enqueued without the tip dialog.
     */
    private long startTime;
    /**
     * Sum of the download sizes of the items that still need fetching. It feeds the tip text and
     * the progress dialog, and is recomputed on retry.
     */
    private long totalSize;

    boolean throttled;
    boolean showDialog;
    boolean running;

    final ResourceItem[] tasks;

    /**
     * Computes the size at once, so tasks and each of its elements must be non-null.
     */
    ResourceUpdater(ResourceItem... tasks) {
        this.tasks = tasks;
        totalSize = computeTotalSize();
    }

    public boolean getShowDialog() {
        return showDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setThrottled(boolean throttled) {
        this.throttled = throttled;
    }

    /**
     * Notifies the listener, shows the toast, then closes the loading dialog, but only if this
     * updater owns it.
     */
    void notifyFinished() {
        if (listener != null) {
            listener.onComplete();
        }
        showSuccessToast();
        if (showDialog) {
            cancelLoadingDialog(this);
        }

        if (tasks != null && startTime > 0) {
            boolean hasPackage = false;
            for (ResourceItem item : tasks) {
                if (item.getLoaderType() == ResourceItem.UNZIP_FILE) {
                    hasPackage = true;
                    break;
                }
            }
            if (!throttled && hasPackage) {
                long mtc = (System.currentTimeMillis() - startTime);
                mtc /= 1000;
                mtc /= 5;
                boolean mt5min = mtc >= 5;
            }
        }
    }

    /**
     * Suppressed when ResourceUtils.canUse rejects this updater, or when another updater owns the
     * tracked live loading dialog. This avoids a success toast beside someone else's progress
     * dialog.
     */
    private void showSuccessToast() {
        if (!ResourceUtils.canUse(this)) {
            return;
        }
        if (loadingDialogRef != null && loadingDialogRef.get() != null
                && loadingDialogRef.get().owner != this) {
            return;
        }
        Toaster.showSuccess(R.string.dy_resource_download_success);
    }

    /**
     * Closes this updater's own loading dialog before the error dialog appears, so the two are
     * never tracked for the same failed batch at once.
     */
    void onFailed(String e) {
        if (listener != null) {
            listener.onError(e);
        }

        if (showDialog) {
            cancelLoadingDialog(this);
        }
        if (ResourceUtils.canUse(this)) {
            showErrorDialog(this);
        }
    }

    /**
     * The progress dialog is updated only when this updater owns it. The listener is informed in
     * every case.
     */
    void onProgress(int progress, double speed) {
        //检查loading对话框
        if (showDialog && loadingDialogRef != null && loadingDialogRef.get() != null && loadingDialogRef != null && loadingDialogRef.get().dialog != null && loadingDialogRef.get().owner == this) {
            DownloadProgressDialog loadingDialog = loadingDialogRef.get().dialog;
            loadingDialog.updateProgress(progress);
            loadingDialog.updateSpeed(speed);
        }

        if (null != listener) {
            listener.onProgress(progress, speed);
        }
    }

    public boolean getRunning() {
        return running;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    private boolean hasErrorDialog() {
        return errorDialogRef != null && errorDialogRef.get() != null;
    }

    /**
     * Called directly on the main thread, otherwise posted to it, so the dialog is always built on
     * the UI thread.
     */
    private static void showErrorDialog(final ResourceUpdater updater) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorDialogOnUi(updater);
        } else {
            MainThreadExecutor.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    showErrorDialogOnUi(updater);
                }
            });
        }
    }

    @UiThread
    private static void showErrorDialogOnUi(ResourceUpdater updater) {
        // An existing error dialog is reused and pointed at the latest failed updater, so Retry
        // restarts that one and not the updater that first opened it.
        ErrorDialog err = errorDialogRef != null ? errorDialogRef.get() : null;
        if (err == null) {
            MDLog.i(LOG_TAG, "新建错误对话框");
            err = new ErrorDialog(updater);
            errorDialogRef = new WeakReference<>(err);
        } else {
            MDLog.i(LOG_TAG, "重用错误对话框");
            err.owner = updater;
        }
    }

    /**
     * Cancels only a dialog owned by the given updater. Cancelling fires the dismiss listener,
     * which clears the owner's listener and the static reference.
     */
    private static void cancelLoadingDialog(ResourceUpdater owner) {
        if (loadingDialogRef != null) {
            LoadingDialog loadingDialog = loadingDialogRef.get();
            if (loadingDialog != null && loadingDialog.owner == owner) {
                try {
                    loadingDialog.dialog.cancel();
                } catch (Exception e) {
                    MDLog.printErrStackTrace(LOG_TAG, e);
                }
            }
        }
    }

    private static void showLoadingDialog(final ResourceUpdater updater) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoadingDialogOnUi(updater);
        } else {
            MainThreadExecutor.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialogOnUi(updater);
                }
            });
        }
    }

    @UiThread
    private static void showLoadingDialogOnUi(ResourceUpdater updater) {
        LoadingDialog loadingDialog = loadingDialogRef != null ? loadingDialogRef.get() : null;
        // A new dialog is made only if none is tracked or the tracked one is not showing.
        // Otherwise the showing dialog keeps its owner, and this updater is still enqueued but
        // gets no progress display.
        if (loadingDialog == null || loadingDialog.dialog == null || !loadingDialog.dialog.isShowing()) {
            loadingDialog = new LoadingDialog(updater);
            loadingDialogRef = new WeakReference<>(loadingDialog);
            MDLog.i(LOG_TAG, "创建新loading窗口");
        } else {
            MDLog.i(LOG_TAG, "loading窗口被阻止显示");
        }
    }

    void start() {
        // If the updater is already running and the downloader refuses a silent start, the user is
        // asked first. In every other case it is enqueued directly.
        if (running && !ResourceDownloader.getInstance().canStartSilently(this)) {
            markStart();
        } else {
            release();
        }
    }

    private void release() {
        // The loading dialog is requested before enqueueing, so progress from a fast download
        // finds a dialog to update.
        if (showDialog) {
            showLoadingDialog(this);
        }
        ResourceDownloader.getInstance().enqueue(this);
    }

    private static void showTipDialog(final ResourceUpdater updater) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showTipDialogOnUi(updater);
        } else {
            MainThreadExecutor.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    showTipDialogOnUi(updater);
                }
            });
        }
    }

    @UiThread
    private static void showTipDialogOnUi(ResourceUpdater updater) {
        // A dialog that is already showing is retargeted to this updater, and its message is
        // replaced by this updater's size.
        TipDialogHolder tipDialog = tipDialogRef != null ? tipDialogRef.get() : null;
        if (tipDialog == null || tipDialog.dialog == null || !tipDialog.dialog.isShowing()) {
            tipDialog = new TipDialogHolder(updater);
            tipDialogRef = new WeakReference<>(tipDialog);
            MDLog.i(LOG_TAG, "创建新Tip窗口");
        } else {
            tipDialog.updateMessage(updater);
            MDLog.i(LOG_TAG, "更新Tip窗口");
        }
    }

    /**
     * Skips items that are already enabled or have no config, and ignores sizes of zero or less.
     * Example: an incremental item with patch size 200 plus a full item of size 1000 gives 1200.
     */
    private long computeTotalSize() {
        long total = 0;
        for (ResourceItem item : tasks) {
            if (item.getEnabled()) {
                continue;
            }
            ServerConfig config = item.getConfig();
            if (config == null) {
                continue;
            }
            long size = config.isIncremental() ? config.getPatch_size() : config.getSize();
            if (size > 0) {
                total += size;
            }
        }
        return total;
    }

    private void markStart() {
        startTime = System.currentTimeMillis();
        showTipDialog(this);
    }

    /**
     * Base for every dialog listener, with a mutable owner so a reused dialog can act for a newer
     * updater.
     */
    private static class OwnedClickListener implements DialogInterface.OnClickListener {
        protected ResourceUpdater owner;

        private OwnedClickListener(ResourceUpdater owner) {
            this.owner = owner;
        }

        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            VdsAgent.onClick(this, dialog, which);
        }
    }

    private static class LoadingDialog extends OwnedClickListener {
        private DownloadProgressDialog dialog;

        /**
         * With no foreground activity, dialog stays null, and the next showLoadingDialogOnUi call
         * builds a fresh holder.
         */
        private LoadingDialog(ResourceUpdater owner) {
            super(owner);
            if (WowoUtils.getCurrentActivity() == null) {
                return;
            }
            // The updater's totalSize is passed in, and this holder is the button's click
            // listener.
            dialog = DownloadProgressDialog.create(WowoUtils.getCurrentActivity(), null, owner.totalSize, false, LoadingDialog.this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismissed(LoadingDialog.this);
                }
            });
        }

        /**
         * Detaches the owner's listener so later progress or completion is not reported. The
         * static reference is cleared only if it still points here, since a newer holder may have
         * replaced it.
         */
        private static void onDismissed(LoadingDialog loadingDialog) {
            loadingDialog.owner.listener = null;
            loadingDialog.owner = null;
            if (loadingDialogRef != null && loadingDialogRef.get() == loadingDialog) {
                loadingDialogRef = null;
            }
        }

        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            // Only notifies the listener of the cancel. Closing the dialog is left to the dialog
            // itself.
            VdsAgent.onClick(this, dialog, which);
            super.onClick(dialog, which);
            if (owner.listener != null) {
                owner.listener.onCancel();
            }
        }
    }

    private static class ErrorDialog extends OwnedClickListener {
        private ErrorDialog(ResourceUpdater owner) {
            super(owner);
            // Without an activity the holder is still tracked but shows nothing, so the failure is
            // reported only to the listener.
            if (WowoUtils.getCurrentActivity() == null) {
                return;
            }
            CommonDialog dialog = CommonDialog.create(WowoUtils.getCurrentActivity(), R.string.dy_resource_download_fail,
                    R.string.dialog_btn_cancel, R.string.dy_resource_download_retry, null, ErrorDialog.this);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    clearErrorRef(ErrorDialog.this);
                }
            });
        }

        private static void clearErrorRef(OwnedClickListener listener) {
            if (errorDialogRef != null && errorDialogRef.get() == listener) {
                errorDialogRef = null;
            }
        }

        @Override
        @Instrumented
        public void onClick(DialogInterface dialog, int which) {
            // On either button the reference is cleared. When an owner is set, the size is
            // recomputed because items may have become enabled since the failure, and release()
            // re-enqueues the whole batch.
            VdsAgent.onClick(this, dialog, which);
            super.onClick(dialog, which);
            if (owner != null) {
                owner.totalSize = owner.computeTotalSize();
                owner.release();
            }
            clearErrorRef(ErrorDialog.this);
        }
    }

    private static class TipDialogHolder {
        private ConfirmListener confirmListener;
        private CancelListener cancelListener;

        private CommonDialog dialog;

        private TipDialogHolder(ResourceUpdater owner) {
            // With no activity to ask in, the download starts without confirmation, and the dialog
            // and listeners stay null.
            if (WowoUtils.getCurrentActivity() == null) {
                owner.release();
                return;
            }
            confirmListener = new ConfirmListener(owner, TipDialogHolder.this);
            cancelListener = new CancelListener(owner, TipDialogHolder.this);
            dialog = CommonDialog.create(WowoUtils.getCurrentActivity(), buildTipMessage(owner), confirmListener, cancelListener);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }

        private String buildTipMessage(ResourceUpdater updater) {
            // The size-free message is used when nothing measurable remains, though the formatted
            // size is still passed as an argument.
            int resid = updater.totalSize <= 0 ? R.string.dy_resource_download_tip_no_size : R.string.dy_resource_download_tip;
            return WowoUtils.getAppContext().getString(resid, ResourceUtils.formatSize(updater.totalSize));
        }

        /**
         * Retargets both buttons and the text to the given updater. The earlier owner gets no
         * answer from this dialog.
         */
        void updateMessage(ResourceUpdater update) {
            confirmListener.owner = update;
            cancelListener.owner = update;
            dialog.setMessage(buildTipMessage(update));
        }

        /**
         * Clears the reference only if it still points to this holder.
         */
        private static void clearTipRef(TipDialogHolder listener) {
            if (tipDialogRef != null && tipDialogRef.get() == listener) {
                tipDialogRef = null;
            }
        }

        private static class ConfirmListener extends OwnedClickListener {

            private final TipDialogHolder tipHolder;

            private ConfirmListener(ResourceUpdater owner, TipDialogHolder tipHolder) {
                super(owner);
                this.tipHolder = tipHolder;
            }

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                super.onClick(dialog, which);
                if (owner == null) {
                    return;
                }
                // Confirming enqueues the owner, which also opens its loading dialog if showDialog
                // is set.
                owner.release();
                clearTipRef(tipHolder);
            }
        }

        private static class CancelListener extends OwnedClickListener {

            private final TipDialogHolder tipHolder;

            private CancelListener(ResourceUpdater owner, TipDialogHolder tipHolder) {
                super(owner);
                this.tipHolder = tipHolder;
            }

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                super.onClick(dialog, which);
                if (owner == null) {
                    return;
                }
                // Declining is reported to the listener as an error. Nothing is enqueued, so the
                // batch is not downloaded.
                if (owner.listener != null) {
                    owner.listener.onError("用户取消下载");
                }
                clearTipRef(tipHolder);
            }
        }

    }
}
