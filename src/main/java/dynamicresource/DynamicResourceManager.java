/*
 * A process-wide singleton that holds a fixed, insertion-ordered map of named resource items, all
 * created in the constructor. It hands out their files, loads them through PatchLoaders and starts
 * their downloads. On construction a ServerConfigSyncer restores each item's enabled flag, version
 * and guid from preferences. A NetChangeReceiver listener refreshes resources when Wi-Fi connects.
 * File lookups and loads synchronize on the static LOCK. The preload variants all end in
 * preloadResources, which hands the items to a ResourceUpdater. Server JSON and Wi-Fi events are
 * forwarded to the syncer.
 */
package dynamicresource;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.WorkerThread;

import com.talvetra.framework.base.BaseReceiver;
import com.talvetra.framework.receiver.NetChangeReceiver;
import com.talvetra.mdlog.MDLog;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.PatchLoader;
import unnamed.PatchLoaderFactory;

public class DynamicResourceManager {

    // 锁，为本地资源文件
    public final static Object LOCK = new Object();

    /**
     * Keys are the resource names, and other classes look items up by the same literal names, such
     * as "wowo_face_detect_model".
     */
    private Map<String, ResourceItem> resources;

    /**
     * Names already loaded while ResourceUtils.isLoadResource held, so loadResource can return
     * true without loading again.
     */
    private Set<String> loadedNames;

    private PatchLoaderFactory loaderFactory;

    private ServerConfigSyncer configSyncer;

    private NetChangeReceiver netChangeReceiver;


    private DynamicResourceManager() {
        resources = new LinkedHashMap<>();
        loadedNames = new HashSet<>();
        loaderFactory = new PatchLoaderFactory();

        // The fourth argument is autoDownload, true only on API 21 or newer.
        resources.put("wowo_matting_sg_model", new ResourceItem("wowo_matting_sg_model", true, ResourceItem.MODEL_FILE, isSdkSupported(true)));
        resources.put("wowo_face_recognition_model", new ResourceItem("wowo_face_recognition_model", true, ResourceItem.MODEL_FILE, isSdkSupported(true)));
        resources.put("wowo_face_detect_model", new ResourceItem("wowo_face_detect_model", true, ResourceItem.MODEL_FILE, isSdkSupported(true)));

        // 人脸属性检测
        resources.put("wowo_face_attribute_model", new ResourceItem("wowo_face_attribute_model", true, ResourceItem.MODEL_FILE));
        // 情侣素材
        resources.put("wowo_couple_material", new ResourceItem("wowo_couple_material", true, ResourceItem.MODEL_FILE, isSdkSupported(true)));

        // The syncer gets the same map object, not a copy, so the enabled flags and configs it
        // sets are what this class reads.
        this.configSyncer = new ServerConfigSyncer(resources, this);
        this.configSyncer.loadLocalState();

        netChangeReceiver = new NetChangeReceiver(AppUtils.getAppContext());
        netChangeReceiver.setReceiveListener(new BaseReceiver.ReceiveListener() {
            @Override
            public void onReceive(Intent intent) {
                // Broadcasts without network info are ignored. Only a connected network whose type
                // name is "WIFI" triggers a refresh.
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info == null) {
                    return;
                }
                boolean isWifiNet = "WIFI".equalsIgnoreCase(info.getTypeName());
                boolean isConnect = info.getState() == NetworkInfo.State.CONNECTED;
                if (isWifiNet && isConnect) {
                    ResourceUtils.refreshResources();
                }
            }
        });
    }

    /**
     * INSTANCE is built on the first getInstance call, and JVM class initialisation guarantees it
     * is built only once.
     */
    private static class ManagerHolder {

        private static final DynamicResourceManager INSTANCE = new DynamicResourceManager();
    }

    /**
     * Passing true requires API 21 (Lollipop); passing false requires API 19 (KitKat).
     */
    private boolean isSdkSupported(boolean androidFiveSupported) {
        if (androidFiveSupported) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static DynamicResourceManager getInstance() {
        return ManagerHolder.INSTANCE;
    }

    Map<String, ResourceItem> getResources() {
        return resources;
    }

    /**
     * 将需要的资源以 json 的形式返回
     */
    public String toJson() {
        int count = resources.size();
        ResourceItem[] items = new ResourceItem[count];
        items = resources.values().toArray(items);
        return ResourceUtils.buildResourceParams(items);
    }

    /**
     * Returns the directory only when the item's server config version is above 1. With no config,
     * or the built-in version 1 set by syncDetectModel, it returns null.
     */
    public File getDetectModelDir() {
        ResourceItem item = resources.get("wowo_face_detect_model");
        if (item == null || item.getConfig() == null) {
            return null;
        }
        if (item.getConfig().getVersion() > 1) {
            return getResourceDir("wowo_face_detect_model");
        }
        return null;
    }

    public File getResourceDir(String name) {
        ResourceItem item = resources.get(name);
        return getReadyFile(item);

    }

    /**
     * If the file is missing, this starts a preload for the resource but still returns the same
     * File, which may not exist yet.
     */
    public File getResourceDirSynced(String resourceName) {
        File file = getResourceDir(resourceName);
        if (!com.talvetra.mmutil.FileUtil.exists(file)) {
            preload(resourceName);
        }
        return file;
    }

    /**
     * Returns null for an unknown or disabled item. Otherwise it returns the root-directory path
     * without checking that the file exists.
     */
    private File getReadyFile(ResourceItem item) {
        synchronized (LOCK) {
            if (item == null || !item.getEnabled()) {
                return null;
            }
            return ResourceFileHelper.getResourceFile(item);
        }
    }

    /**
     * Taking LOCK again inside getResourceDir is fine because Java monitors are reentrant. A
     * subPath such as "a/b" is resolved under the directory, and its existence is not checked.
     */
    public File getResourceSubFile(String resourceName, String subPath) {
        synchronized (LOCK) {
            File dir = getResourceDir(resourceName);
            if (dir == null) {
                return null;
            }
            if (!dir.isDirectory()) {
                MDLog.i("DynamicResource", "资源不是文件夹类型，无法获取其子文件");
                return null;
            }
            return new File(dir, subPath);
        }
    }

    /**
     * An empty argument list returns true.
     */
    boolean isAllLoaded(String... resources) {
        for (String name : resources) {
            if (!isLoaded(name)) {
                return false;
            }
        }
        return true;
    }

    boolean isLoaded(String resourceName) {
        return loadResource(resourceName, true);
    }
    /**
     * An unknown name skips every check and returns true, because loadSucc starts as true. With
     * checkEnabled false, the enabled flag is ignored and the raw resource file is loaded. A
     * result is cached in loadedNames only when ResourceUtils.isLoadResource is true, and a loader
     * type with no loader returns false.
     */
    boolean loadResource(String resourceName, boolean checkEnabled) {
        synchronized (LOCK) {
            boolean loadSucc = true;
            ResourceItem item = resources.get(resourceName);
            if (item != null) {
                int type = item.getLoaderType();
                if (checkEnabled && !item.getEnabled()) {
                    MDLog.i("DynamicResource", "%s load dynamic resource, not enable", item.getName());
                    return false;
                }
                boolean shouldLoad = ResourceUtils.isLoadResource(item);

                if (shouldLoad && loadedNames.contains(resourceName)) {
                    return true;
                }
                PatchLoader loader = loaderFactory.getLoader(type);
                if (loader != null) {
                    loadSucc = loader.load(checkEnabled ? getResourceDir(resourceName) : ResourceFileHelper.getResourceFile(resources.get(resourceName)));
                } else {
                    MDLog.i("DynamicResource", "loader is null: %s", resourceName);
                    return false;
                }
                MDLog.i("DynamicResource", "load dynamic resource %b %s", loadSucc, resourceName);
                if (shouldLoad) {
                    loadedNames.add(resourceName);
                }
            }
            return loadSucc;
        }
    }


    public void preload(String... resources) {
        preloadWithCallback(null, resources);
    }

    public void preloadWithCallback(DownloadListener listener, String... dynamicResourceNames) {
        preloadWithFlag(false, listener, dynamicResourceNames);
    }

    public void preloadWithFlag(boolean show, DownloadListener listener, String... dynamicResourceNames) {
        preloadResources(show, false, listener, dynamicResourceNames);
    }

    @SuppressLint("WrongConstant")
    public void preloadResources(boolean showDialog, boolean running, DownloadListener listener, String... dynamicResourceNames) {
        // A null array throws, while an empty one passes through and returns at the isEmpty check.
        // An unknown name throws midway, after earlier items already had their sync time stamped.
        if (dynamicResourceNames == null) {
            throw new RuntimeException("dynamicResourceNames can not be empty");
        }
        List<ResourceItem> fetchItems = new LinkedList<>();
        long now = ResourceClock.now();
        for (String name : dynamicResourceNames) {
            ResourceItem item = resources.get(name);
            if (item == null) {
                throw new RuntimeException("do not exit dynamic resource: " + name);
            }
            int type = item.getLoaderType();
            fetchItems.add(item);
            item.setLastSyncTime(now);
        }
        if (fetchItems.isEmpty()) {
            return;
        }
        // The running, dialog and listener settings are applied before start.
        ResourceUpdater updater = new ResourceUpdater(fetchItems.toArray(new ResourceItem[fetchItems.size()]));
        updater.setRunning(running);
        updater.setShowDialog(showDialog);
        updater.setListener(listener);
        updater.start();
    }

    /**
     * The network fetch is tried only when getResourceDir returns null, that is for disabled or
     * unknown items. An enabled item's path is returned even if its file is absent.
     */
    @WorkerThread
    public File getOrLoadResource(String resourceName) {
        File file = getResourceDir(resourceName);
        if (file != null) {
            return file;
        }
        if (ResourceFetcher.getInstance().fetch(resources.get(resourceName))) {
            return getResourceDir(resourceName);
        }
        return null;
    }

    @WorkerThread
    public void onServerData(JSONObject object) {
        configSyncer.handleServerData(object);
    }

    /**
     * 单个资源是否可用
     *
     * @param resourceName 资源名称
     * @return 资源是否可用
     */
    public boolean isEnabled(String resourceName) {
        // Checks only the enabled flag, not the file on disk.
        return isReady(resources.get(resourceName));
    }

    public boolean isReady(ResourceItem item) {
        return item != null && item.getEnabled();
    }

    /**
     * wifi 连接后获取服务器配置，并根据服务器数据下载资源
     */
    public void onWifiConnected() {
        configSyncer.onWifiConnect();
    }
}
