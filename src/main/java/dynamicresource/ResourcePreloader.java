/*
 * Preloads newer versions of resources in the background while on Wi-Fi. It reads the
 * plugin_update_latest object and keeps each entry that names a registered, auto-download
 * ResourceItem. An entry is skipped when the server version is not newer than the installed state
 * or when a saved chain item already covers it. Otherwise a download step and then a zip
 * extraction step run for a new chain item. Results are only logged and nothing is reported back
 * to the caller.
 */
package dynamicresource;

import android.text.TextUtils;

import com.talvetra.mdlog.MDLog;
import com.talvetra.mmutil.NetworkUtils;

import dynamicresource.seer.ChainStep;
import dynamicresource.seer.FileDownloadStep;
import dynamicresource.seer.SeerChainItem;
import dynamicresource.seer.ZipExtractStep;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseService;

/**
 * 资源预下载管理
 */
public class ResourcePreloader {

    /**
     * 资源预下载
     */
    public void preloadResources(final JSONObject data) {
        // Off Wi-Fi or without data nothing happens; otherwise the work runs on BaseService, not
        // on the caller's thread.
        if (!NetworkUtils.isWifi() || data == null) {
            return;
        }
        BaseService.execute(1, new Runnable() {
            @Override
            public void run() {
                preloadFromConfig(data);
            }
        });
    }

    /**
     * 根据配置预下载各个资源
     */
    private void preloadFromConfig(JSONObject data) {
        JSONObject pluginUpdate = ResourceUtils.getLatestPluginUpdate(data);
        if (pluginUpdate == null) {
            return;
        }
        Iterator<String> keys = pluginUpdate.keys();
        if (keys == null) {
            return;
        }
        MDLog.i("DynamicResource", "开始预下载资源：");
        Map<String, ResourceItem> resources = DynamicResourceManager.getInstance()
                .getResources();
        while (keys.hasNext()) {
            String fileName = keys.next();
            // Keys the manager does not know, and items not marked for auto download, are skipped.
            ResourceItem item = resources.get(fileName);
            if (item == null) {
                continue;
            }
            if (!item.getAutoDownload()) {
                continue;
            }
            try {
                JSONObject itemObject = pluginUpdate.getJSONObject(fileName);
                ServerConfig serverConfig = ResourceUtils.parseServerConfig(itemObject);
                String url = serverConfig.isIncremental() ? serverConfig.buildPatchUrl()
                        : serverConfig.buildResourceUrl();
                // Example: installed state 5 with server version 5 is skipped, as is any entry
                // whose chosen URL is empty; server version 6 goes on.
                if (TextUtils.isEmpty(url) || serverConfig.getVersion() <= item.getState()) {
                    MDLog.i("DynamicResource", "当前应用已经是最新版的资源，不需要预下载 %s", item.getName());
                    continue;
                }
                SeerChainItem chainItem = ResourceUtils.loadChainItem(fileName);
                if (chainItem != null) {
                    ServerConfig localConfig = chainItem.getServerConfig();
                    // A saved chain item counts as current only when it was built on the installed
                    // state and matches the server's version and incremental flag. A changed base
                    // state or patch mode forces a new preload.
                    if (chainItem.getVersion() == item.getState() && localConfig != null
                            && serverConfig.getVersion() == localConfig.getVersion()
                            && serverConfig.isIncremental() == localConfig
                            .isIncremental()) {
                        MDLog.i("DynamicResource", "本地已经预下载了最新资源，无需再下载 %s", item.getName());
                        continue;
                    }
                } else {
                    MDLog.i("DynamicResource", "预下载配置文件信息读取为空");
                }
                // The new chain item records the installed state alongside the server config.
                SeerChainItem newChainItem = new SeerChainItem(fileName, item.getState(),
                        serverConfig);
                downloadChainItem(newChainItem);
            } catch (JSONException e) {
                MDLog.printErrStackTrace("DynamicResource", e, "预下载资源失败");
            }
        }
    }

    /**
     * Steps run in order: download, then extract. A failed or throwing step stops later
     * steps, so extraction does not run after a failed download. The outcome is only logged.
     */
    private void downloadChainItem(SeerChainItem chainItem) {
        MDLog.i("DynamicResource", "开始预下载资源：\n%s", chainItem);
        List<ChainStep> steps = new LinkedList<>();
        steps.add(new FileDownloadStep());
        steps.add(new ZipExtractStep());
        boolean success = true;
        for (ChainStep step : steps) {
            try {
                if (!step.execute(chainItem)) {
                    success = false;
                    break;
                }
            } catch (Exception e) {
                success = false;
                MDLog.printErrStackTrace("DynamicResource", e);
                break;
            }
        }
        MDLog.i("DynamicResource", "预下载 %s %s", chainItem.getName(),
                success ? "成功" : "失败");
    }
}
