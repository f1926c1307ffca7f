package dynamicresource.seer;

import dynamicresource.ServerConfig;

/**
 * 一次预下载的记录：资源名、下载时本地资源的版本和服务端配置。以 json 形式保存在 seer 目录
 */
public class SeerChainItem {

    private String name;
    private int version;
    private ServerConfig serverConfig;

    public SeerChainItem(String name, int version, ServerConfig serverConfig) {
        this.name = name;
        this.version = version;
        this.serverConfig = serverConfig;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    @Override
    public String toString() {
        return "SeerChainItem{name=" + name + ", version=" + version + ", serverConfig=" + serverConfig + "}";
    }
}
