package dynamicresource;

/**
 * 服务端下发的单个资源配置：版本、md5、下载地址、guid 以及增量信息
 */
public class ServerConfig {

    private String sign;
    private String md5;
    private int version;
    private String resourceUrl;
    private String guid;
    private boolean incremental;
    private long size = -1;
    private String patchUrl;
    private long patch_size = -1;
    private String localMd5;

    public ServerConfig() {
    }

    public ServerConfig(String sign, String md5, int version, String resourceUrl, String guid,
                        boolean incremental, long size, String patchUrl) {
        this.sign = sign;
        this.md5 = md5;
        this.version = version;
        this.resourceUrl = resourceUrl;
        this.guid = guid;
        this.incremental = incremental;
        this.size = size;
        this.patchUrl = patchUrl;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isIncremental() {
        return incremental;
    }

    public void setIncremental(boolean incremental) {
        this.incremental = incremental;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getPatch_size() {
        return patch_size;
    }

    public String getLocalMd5() {
        return localMd5;
    }

    public String buildResourceUrl() {
        return resourceUrl;
    }

    public String buildPatchUrl() {
        return patchUrl;
    }

    @Override
    public String toString() {
        return "ServerConfig{version=" + version + ", md5=" + md5 + ", guid=" + guid + ", url=" + resourceUrl
                + ", incremental=" + incremental + ", size=" + size + ", patchUrl=" + patchUrl + "}";
    }
}
