/*
 * Keeps resource items in step with stored preferences and the server's model config.
 * loadLocalState runs once from the manager's constructor. It sets each item's enabled flag,
 * version and guid from preferences and from whether the file is present. handleServerData applies
 * per-item config under fetchLock, queues downloads for eligible items and mirrors enabled files
 * to external storage. It receives JSON from the manager or from onWifiConnect's request. Once the
 * downloads complete, or when none are needed, the raw JSON goes to ResourcePreloader and
 * ModelLoader.loadAll runs. The resources map is the manager's own instance.
 */
package dynamicresource;

import android.support.annotation.WorkerThread;

import com.talvetra.mdlog.MDLog;
import com.lanrerix.wwhttp.exception.ApiException;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.BaseApiRequest;
import unnamed.PreferenceHelper;
import unnamed.RequestParams;

public class ServerConfigSyncer {

    public final static String PREFERENCE_KEY = "PreferenceDynamicResourceConfig";
    private Map<String, ResourceItem> resources;
    /**
     * Set on the first non-null server data. Together with lastFetchTime it throttles
     * onWifiConnect.
     */
    private boolean serverFetched;
    private final DynamicResourceManager manager;
    /**
     * Updated only by a successful request, not by data passed in through the manager.
     */
    private long lastFetchTime;
    private Object fetchLock = new Object();

    public ServerConfigSyncer(Map<String, ResourceItem> resources, DynamicResourceManager manager) {
        this.resources = resources;
        this.manager = manager;
    }

    /**
     * 从本地缓存加载上一次加载的配置信息与资源信息
     */
    public void loadLocalState() {
        long startTime = System.currentTimeMillis();
        for (ResourceItem item : resources.values()) {
            int savedBuild = PreferenceHelper.getDefaultInt(item.getName(), /* 0 代表未匹配 */ 0);
            int version = PreferenceHelper.getDefaultInt(ResourceUtils.versionKey(item.getName()), 0);
            int apkBuild = com.talvetra.framework.WowoUtils.getVersionCode();
            String guid = PreferenceHelper.getDefaultString(ResourceUtils.guidKey(item.getName()), null);
            // 文件不可用重置属性
            boolean isEnable = ResourceFileHelper.isResourceReady(item);
            // A missing or empty file resets the version to 0 and clears the guid, so the item
            // looks never downloaded.
            if (!isEnable) {
                version = 0;
            }
            if (!isEnable) {
                guid = null; // 状态重置
            }
            if (item.getRequiresAppVersionMatch()) {
                // For example, with the app at build 120 and a saved build of 118, the item is
                // disabled even though its file exists.
                isEnable = apkBuild == savedBuild && isEnable;
            }
            item.setEnabled(isEnable);
            item.setState(version);
            item.setGuid(guid);
            MDLog.i("DynamicResource", "%s: isEnable: %b version: %d  guid: %s", item.getName(), isEnable, version, guid);
        }
        init();

        MDLog.i("DynamicResource", "本地数据填充完成, cast time: %d", System.currentTimeMillis() - startTime);
    }

    /**
     * Gives the detect model a version-1 config and disables it unless its local state is exactly
     * 1. A disabled item is then queued for a throttled update.
     */
    private void syncDetectModel() {
        List<ResourceItem> list = new LinkedList<>();
        ResourceItem detectItem = resources.get("wowo_face_detect_model");
        if (detectItem != null) {
            detectItem.setConfig(new VersionedServerConfig(1));
            if (1 != detectItem.getState()) {
                detectItem.setEnabled(false);
            }
            if (!detectItem.getEnabled()) {
                list.add(detectItem);
            }
        }
        if (list.isEmpty()) {
            MDLog.i("DynamicResource", "所有的带包资源都是最新版，不需要同步");
        } else {
            ResourceUpdater updater = new ResourceUpdater(list.toArray(new ResourceItem[list.size()]));
            updater.setListener(new NoOpDownloadListener() {
                @Override
                public void onComplete() {
                    MDLog.i("DynamicResource", "同步带包资源成功");
                }

                @Override
                public void onError(String error) {
                    MDLog.i("DynamicResource", "同步带包资源失败：\n%s", error);

                }
            });
            updater.setThrottled(true);
            updater.start();
        }
    }

    /**
     * 从服务器返回的数据处理逻辑
     *
     * @param object get modelConfig
     */
    @WorkerThread
    public void handleServerData(final JSONObject object) {
        // serverFetched is set before the lock is taken and before the modelConfig is checked, so
        // even unusable data counts as a fetch.
        if (object == null) {
            return;
        }
        serverFetched = true;
        synchronized (fetchLock) {
            MDLog.i("DynamicResource", "onFetchServerData: \n%s", object);
            JSONObject modelConfig = ResourceUtils.identityObject(object);
            if (modelConfig == null) {
                return;
            }
            Iterator<String> keys = modelConfig.keys();
            if (keys == null) {
                return;
            }
            // Keys without a matching item are skipped. Items with no config take the server
            // config, while items that already have one are updated only when built in.
            while (keys.hasNext()) {
                String resouceName = keys.next();
                ResourceItem item = resources.get(resouceName);
                if (item == null) {
                    continue;
                }
                MDLog.i("DynamicResource", "item: " + item.getName());
                if (item.getConfig() == null) { // 下载的配置处理
                    ResourceUtils.applyServerConfig(modelConfig, item);
                } else { // 带包资源
                    if (ResourceUtils.isBuiltInResource(item)) {
                        ResourceUtils.applyAssetConfig(modelConfig, item);
                    }
                }
            }

            // Downloads are queued before mirroring, and both steps run inside fetchLock.
            // Mirroring sees the enabled flags as they stand at this point.
            autoDownload(object);

            copyActiveFiles();
        }
    }


    private void copyActiveFiles() {
        for (ResourceItem item : resources.values()) {
            if (!item.getEnabled()) {
                continue;
            }
            File from = ResourceFileHelper.getExternalFile(item);
            File to = ResourceFileHelper.getActiveFile(item);
            try {
                if (!from.exists()) {
                    // The active file, logged as srcFile, is copied into the external mirror only
                    // when the mirror is missing. An existing mirror is left as is.
                    com.talvetra.mmutil.FileUtil.copyFile(to, from);
                }
            } catch (Exception e) {
                MDLog.i("DynamicResource", item.getConfig() == null ? "" : item.getConfig().toString());
                MDLog.i("DynamicResource", "srcFile: %s", to.getAbsolutePath());
                MDLog.printErrStackTrace("DynamicResource", e);
            }
        }
    }

    /**
     * Candidates have a config, are not built in, are not yet enabled and allow auto download.
     */
    private void autoDownload(final JSONObject object) {
        List<ResourceItem> list = new LinkedList<>();
        for (ResourceItem item : resources.values()) {
            if (item == null || item.getConfig() == null || ResourceUtils.isBuiltInResource(item) || item.getEnabled()) {
                continue;
            }
            if (item.getAutoDownload()) {
                list.add(item);
            }
        }
        // Off Wi-Fi, a candidate stays only if ResourceUtils.shouldSkipDownload returns true for
        // its patch size (when incremental) or its full size. Walking backwards keeps remove(i)
        // from shifting entries not yet visited.
        if (!com.talvetra.mmutil.NetworkUtils.isWifi()) {
            for (int i = list.size() - 1; i >= 0; --i) {
                ResourceItem item = list.get(i);
                ServerConfig config = item.getConfig();
                if (config == null
                        || !ResourceUtils.shouldSkipDownload(item.getName(),
                        config.isIncremental() ? config.getPatch_size() : config.getSize())) {
                    MDLog.i("DynamicResource", "%s 不进行自动下载", item.getName());
                    list.remove(i);
                }
            }
        }
        MDLog.i("DynamicResource", "自动下载：%s", list);
        // With nothing to download, the data is saved and models loaded at once. Otherwise this
        // waits for onComplete, and on error neither step happens.
        if (list.isEmpty()) {
            MDLog.i("DynamicResource", "所有的服务器资源都是最新版，不需要同步");
            if (list.isEmpty()) {
                saveServerData(object);
            }
            ModelLoader.loadAll();
        } else {
            ResourceUpdater updater = new ResourceUpdater(list.toArray(new ResourceItem[list.size()]));
            updater.setListener(new NoOpDownloadListener() {
                @Override
                public void onComplete() {
                    MDLog.i("DynamicResource", "同步服务器资源成功");
                    saveServerData(object);
                    ModelLoader.loadAll();
                }

                @Override
                public void onError(String error) {
                    MDLog.i("DynamicResource", "同步服务器资源失败：\n%s", error);
                }
            });
            updater.setThrottled(true);
            updater.start();
        }
    }

    /**
     * The raw server JSON, not just modelConfig, is passed to ResourcePreloader.
     */
    private void saveServerData(JSONObject object) {
        if (object != null) {
            ResourcePreloader loader = new ResourcePreloader();
            loader.preloadResources(object);
        }
    }

    public void onWifiConnect() {
        MDLog.i("DynamicResource", "onWifiConnect");
        // 30 * 60 * 1000 is 1,800,000 ms, or 30 minutes. If server data came only through the
        // manager, lastFetchTime is still 0, the difference is huge, and the request goes ahead.
        if (serverFetched && System.currentTimeMillis() - lastFetchTime < 30 * 60 * 1000) {
            return;
        }
        ApiClient.post("/v1/setting/config/getModelConfig")
                .addParams(RequestParams.commonParams())
                .addParam("modelParams", null).execute(new BaseApiRequest<String>() {
            @Override
            public void onError(ApiException e) {
                MDLog.printErrStackTrace("common_exception", e);
                // Falls back to the last saved response. If nothing was saved, the empty string
                // fails to parse and the exception is swallowed, so nothing happens.
                String serverData = PreferenceHelper.getDefaultString(PREFERENCE_KEY, "");
                try {
                    DynamicResourceManager.getInstance().onServerData(new JSONObject(serverData));
                } catch (Exception e1) {
                    // do nothing
                }
            }

            @Override
            public void onSuccess(String data) {
                try {
                    // The timestamp and the raw response are stored before parsing, so even
                    // malformed data is persisted and delays the next request.
                    lastFetchTime = System.currentTimeMillis();
                    PreferenceHelper.putDefaultString(PREFERENCE_KEY, data);
                    DynamicResourceManager.getInstance().onServerData(new JSONObject(data));
                } catch (Exception e1) {
                    // do nothing
                }
            }
        }.createRequest());
    }

    private void init() {
    }
}
