/*
 * Gets an incremental patch file for a resource item into its temp file, either by moving a
 * pre-downloaded copy into place or by downloading it from the config's patch URL. handle first
 * calls tryLocalPatch, and only when that returns false does it build the URL, clear the temp file
 * and run the downloader, passing progress on to the handler's listener. Failures are recorded
 * with setState(4, ...) and returned as false. Success notifies the callback with state 2 after a
 * download, or state 4 after a local move.
 */
package unnamed;

import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;

import dynamicresource.DynamicResourceDownloader;
import dynamicresource.ResourceFileHelper;
import dynamicresource.ResourceItem;
import dynamicresource.ResourceUtils;
import dynamicresource.ServerConfig;
import dynamicresource.seer.SeerChainItem;

import java.io.File;

public class DownloadPatchHandler extends ResourceHandler {

    private static final String TAG = "DownloadPatchHandler";

    public DownloadPatchHandler() {
        this(TAG);
    }

    public DownloadPatchHandler(String tag) {
        super(tag);
        // Every instance starts in state 3, since the no-arg constructor also delegates here.
        setState(3);
    }

    @Override
    public boolean handle(final ResourceItem resItem) {
        boolean result = true;
        ServerConfig config = resItem.getConfig();

        File downloadFile = ResourceFileHelper.getTmpFile(resItem);

        // Reuse a pre-downloaded patch when it matches the current config
        boolean localPatch = tryLocalPatch(resItem, downloadFile);
        // A local hit returns before the URL is built, so an empty patch URL does not fail the
        // item once the pre-downloaded file has been moved in.
        if (localPatch) {
            return true;
        }

        String url = config.buildPatchUrl();

        if (TextUtils.isEmpty(url)) {
            setState(4, "down url is empty");
            return false;
        }

        // The temp path is cleared so the download starts from an empty target, and a failed
        // delete stops the handler with state 4 before any network work.
        result = ResourceFileHelper.deleteRecursively(downloadFile);
        if (!result) {
            setState(4, "\u5220\u9664downloadFile\u5931\u8d25");
            return false;
        }

        try {
            DynamicResourceDownloader downloader = new DynamicResourceDownloader();
            downloader.setProgressListener(new DynamicResourceDownloader.ProgressListener() {
                @Override
                public void onProgress(float percent, double speed) {
                    // The listener is read on each progress callback, so one attached or removed
                    // during the download takes effect at once.
                    Listener l = getListener();
                    if (l != null) {
                        l.onProgress(percent, speed, DownloadPatchHandler.this);
                    }
                }
            });
            DynamicResourceDownloader.DownloadResult downloadResult = downloader.download(url, downloadFile.getAbsolutePath(), resItem.getName());
            result = downloadResult.success;
            if (result) {
                // Size is logged in whole kilobytes by integer division, so a 1500-byte file is
                // logged as 1.
                MDLog.i("DynamicResource", "%s \u4e0b\u8f7d\u589e\u91cf\u6587\u4ef6\u5b8c\u6210\uff0c\u5927\u5c0f\uff1a%d kb  ", resItem.getName(), downloadFile.length() / 1024);
                getCallback().onStateChanged(2);
            } else {
                setState(4, "download patch file error, reason: " + downloadResult.message);
            }
        } catch (Exception e) {
            MDLog.printErrStackTrace("DynamicResource", e);
            setState(4, e);
            result = false;
        }

        return result;
    }

    private boolean tryLocalPatch(ResourceItem resItem, File downloadFile) {
        ServerConfig config = resItem.getConfig();
        SeerChainItem seerConfig = ResourceUtils.loadChainItem(resItem.getName());
        MDLog.i("DynamicResource", "seerConfig: %s", seerConfig);
        // The pre-downloaded entry is used only if its version equals the item's state and its
        // server config has the current version, is incremental and has the same patch size. Any
        // mismatch goes to the else branch.
        if (seerConfig != null
                && seerConfig.getVersion() == resItem.getState()
                && seerConfig.getServerConfig() != null
                && seerConfig.getServerConfig().getVersion() == config.getVersion()
                && seerConfig.getServerConfig().isIncremental()
                && seerConfig.getServerConfig().getPatch_size() == resItem.getConfig().getPatch_size()) {
            File seerFile = ResourceFileHelper.getSeerFile(resItem.getName());
            // This delete frees the rename target. If it fails, the method returns false without
            // dropping the chain entry, and handle then attempts a normal download.
            boolean result = ResourceFileHelper.deleteRecursively(downloadFile);
            if (!result) {
                setState(4, "\u5220\u9664downloadFile\u5931\u8d25");
                return false;
            }

            // A missing seer file or a failed rename falls through to drop the chain entry and
            // return false, so handle downloads instead.
            if (seerFile.exists() && seerFile.renameTo(downloadFile)) {
                MDLog.i("DynamicResource", "\u4ece\u9884\u4e0b\u8f7d\u8d44\u6e90\u62c9\u53d6patch\u6587\u4ef6\u6210\u529f");
                getCallback().onStateChanged(4);
                return true;
            }
        } else {
            MDLog.i("DynamicResource", "\u9884\u4e0b\u8f7d\u8d44\u6e90\u4e0d\u53ef\u7528");
        }

        // The pre-downloaded entry was not usable, drop it
        ResourceUtils.deleteChainItem(resItem.getName());
        return false;
    }

}
