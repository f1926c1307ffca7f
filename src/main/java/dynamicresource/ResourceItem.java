/*
 * A mutable record per resource, shared by the manager, the syncer and the file helper. Name,
 * loader type, requiresAppVersionMatch and autoDownload are set at construction. The enabled flag,
 * local version (state) and guid are filled by loadLocalState, and config comes from server data.
 * guid, config and enabled are volatile, so writes from a worker thread are seen by readers on
 * other threads.
 */
package dynamicresource;

import android.support.annotation.IntDef;
import android.support.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ResourceItem {

    /**
     * PatchLoaderFactory selects a loader by this type. The error reporter acts only on
     * UNZIP_FILE.
     */
    public static final int UNZIP_FILE = 1;
    public static final int PLAIN_FILE = 2;
    public static final int MODEL_FILE = 3;


    // 资源文件的组合名称
    private String name;

    /**
     * Resource文件加载类型
     */
    private int loaderType;

    // 是否绑定apk版本号，两者都满足加载才认为可用
    private boolean requiresAppVersionMatch;

    /**
     * 是否自动下载
     */
    private boolean autoDownload = true;


    // 本地存储的的GUID
    private volatile String guid;

    /**
     * Stamped with ResourceClock.now() by preloadResources whenever the item is requested.
     */
    private long lastSyncTime = 0;

    // 本地资源版本
    private int state;

    // 远程服务器的配置
    @Nullable
    private volatile ServerConfig config;

    /**
     * False until loadLocalState confirms that the file exists and, where required, that the saved
     * app build matches.
     */
    private volatile boolean enabled;

    /**
     * autoDownload defaults to true here.
     */
    public ResourceItem(String name, boolean requiresAppVersionMatch, @ResourceStateDef int loaderType) {
        this(name, requiresAppVersionMatch, loaderType, true);
    }

    public ResourceItem(String name, boolean requiresAppVersionMatch, @ResourceStateDef int loaderType, boolean autoDownload) {
        this.name = name;
        this.loaderType = loaderType;
        this.requiresAppVersionMatch = requiresAppVersionMatch;
        this.autoDownload = autoDownload;
    }


    public boolean getAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }


    public boolean getRequiresAppVersionMatch() {
        return requiresAppVersionMatch;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Nullable
    public ServerConfig getConfig() {
        return config;
    }

    public void setConfig(ServerConfig config) {
        this.config = config;
    }


    public int getLoaderType() {
        return loaderType;
    }

    public void setLoaderType(int loaderType) {
        this.loaderType = loaderType;
    }


    /**
     * Source retention means the annotation lets lint check constructor arguments but leaves
     * nothing in the class files.
     */
    @IntDef({UNZIP_FILE, PLAIN_FILE, MODEL_FILE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResourceStateDef {
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long time) {
        this.lastSyncTime = time;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Returns only the name, so lists of items log as their names.
     */
    @Override
    public String toString() {
        return name;
    }

}
