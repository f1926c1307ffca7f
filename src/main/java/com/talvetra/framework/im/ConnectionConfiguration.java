/*
 * Mutable settings for one IM connection: address, credentials, resource, versions, compression
 * and keep-alive timing. Compression is negotiated when the server's list arrives.
 * setServerSupportCompress compares that list with the client's and turns compression on for a
 * shared value, and clearCommpression undoes it. The keep-alive setters replace invalid input with
 * defaults instead of rejecting it.
 */
package com.talvetra.framework.im;

public class ConnectionConfiguration implements Cloneable {

    private static final String KEY_FIELD_FLAG = "system_key_field_flag";
    private String host;
    private int port;
    private String username;
    private String password;
    private String resource;
    private int userVersion;
    private int clientVersion;
    private int compress;
    private int[] clientSupportCompress;
    private int[] serverSupportCompress;
    private String KeyFieldFlag = "";
    private boolean usingCompress = false;
    /**
     * Current heartbeat interval. The min, max and step getters expose 30, 240 and 30 for callers
     * that adjust it, but setKeepAliveInterval does not enforce those bounds.
     */
    private int keepAliveInterval = 30;
    private final int keepAliveStep = 30;
    private int keepAliveMax = 240;
    private int keepAliveMin = 30;
    private int pipoTimeOut = 60;  //60秒心跳包过期时间

    private String uid = "";

    public ConnectionConfiguration() {
        // Starts with an empty client list, so negotiation finds no match until
        // setClientSupportCompress is called. The server list starts as null.
        clientSupportCompress = new int[0];
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String id_server) {
        this.username = id_server;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getKeyFieldFlag() {
        return KeyFieldFlag;
    }

    public void setKeyFieldFlag(String keyFieldVersion) {
        // Delegates with isNotifyCalled false; the two-argument form only stores the value.
        this.setKeyFieldFlag(keyFieldVersion, false);
    }

    /**
     * 获取心跳包超时时长 单位秒
     */
    public int getKeepAliveTimeout() {
        return pipoTimeOut;
    }

    /**
     * 设置心跳包超时时间
     * @param pipoTimeout 单位：秒
     */
    public void setKeepAliveTimeout(int pipoTimeout) {
        //保证用户的时间有超时功能
        pipoTimeOut = pipoTimeout;
        // Any value of zero or below falls back to 60; for example, -5 becomes 60 while 45 stays
        // 45.
        if (pipoTimeOut <= 0) {
            pipoTimeOut = 60;  //默认60秒
        }
    }

    public String getUID() {
        return uid;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }

    public void setKeyFieldFlag(String keyFieldVersion, boolean isNotifyCalled) {
        this.KeyFieldFlag = keyFieldVersion;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(int userVersion) {
        this.userVersion = userVersion;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public int getCompress() {
        return compress;
    }

    public void setCompress(int compress) {
        this.compress = compress;
    }

    public int[] getClientSupportCompress() {
        return clientSupportCompress;
    }

    public void setClientSupportCompress(int[] clientSupportCompress) {
        this.clientSupportCompress = clientSupportCompress;
    }

    public int[] getServerSupportCompress() {
        return serverSupportCompress;
    }

    public void setServerSupportCompress(int[] serverSupportCompress) {
        this.serverSupportCompress = serverSupportCompress;
        // If either list is null, the server list is still stored, but compress and usingCompress
        // keep their earlier values.
        if (clientSupportCompress == null || serverSupportCompress == null) {
            return;
        }

        // Every matching pair overwrites compress, so the last client entry the server also offers
        // wins. For example, client {1,2} and server {2,1} end with 2. With no match, compress and
        // usingCompress keep their earlier values.
        for (int c : clientSupportCompress) {
            for (int s : serverSupportCompress) {
                if (c == s) {
                    this.compress = c;
                    usingCompress = true;
                }
            }
        }
    }

    /**
     * Sets the server list to an empty array rather than null, so isUsingCompression reports false
     * until a new server list is negotiated.
     */
    public void clearCommpression(){
        this.compress = 0;
        this.usingCompress = false;
        this.serverSupportCompress = new int[0];
    }

    public boolean isUsingCompression() {
        return usingCompress;
    }

    public int getKeepAliveInterval() {
        return keepAliveInterval;
    }

    /**
     * Negative values become the step of 30, so -1 gives 30, while zero is kept as given.
     */
    public void setKeepAliveInterval(int interval) {
        this.keepAliveInterval = interval;
        if (interval < 0) {
            this.keepAliveInterval = keepAliveStep;
        }
    }

    public int getMinKeepAlive() {
        return keepAliveMin;
    }

    public int getMaxKeepAlive() {
        return keepAliveMax;
    }

    public int getAliveIncStep() {
        return keepAliveStep;
    }
}
