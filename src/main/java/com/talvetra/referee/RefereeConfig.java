/*
 * Holds the referee's connection settings with their defaults, per-name host rules and a DNS
 * resolver. Callers set values through setters and read them back through getters. Only the
 * duration and access-point host setters check their input.
 */
package com.talvetra.referee;

import android.text.TextUtils;

import java.security.InvalidParameterException;
import java.util.HashMap;

import unnamed.DnsResolver;

/**
 * 全局配置类
 */
public class RefereeConfig {
    public final static String refereeHost = "referee.example";
    public final static String fallbackHost = "ap.example";

    private String configUrl;
    /**
     * Null until setHostRules is called. The map is stored as passed, not copied.
     */
    private HashMap<String, HostRule> hostRules;

    /**
     * Defaults to one day: 24 * 60 * 60 = 86400 seconds.
     */
    public long durationSeconds = 24 * 60 * 60L;

    public static final int modeSeventeen = 17;
    public static final int modeEighteen = 18;
    public static final int modeNineteen = 19;
    public static final int modeTwenty = 20;

    private String apHost = fallbackHost;
    private int apPort = 443;
    private int retryCount = 2;
    private int connectTimeout = 10000;
    private int readTimeout = 10000;
    private boolean forceEnabled = false;
    private boolean cacheEnabled = false;

    /**
     * Public, so it can be set directly or through setResolver. Null until set.
     */
    public DnsResolver resolver;

    public HashMap<String, HostRule> getHostRules() {
        return hostRules;
    }

    /**
     * setHostRules, setDurationSeconds, setResolver, setCacheEnabled, setApHost and setApPort
     * return this for chaining. The other setters return void and end a chain.
     */
    public RefereeConfig setHostRules(HashMap<String, HostRule> hostRules) {
        this.hostRules = hostRules;
        return this;
    }

    public RefereeConfig setDurationSeconds(long durationSeconds) {
        // Zero or negative values throw InvalidParameterException and leave the previous value
        // unchanged.
        if (durationSeconds <= 0) throw new InvalidParameterException("durationInSec 必须大于0!!!");
        this.durationSeconds = durationSeconds;
        return this;
    }

    public RefereeConfig setResolver(DnsResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    /**
     * Pairs a domain with an on/off flag. Both are fixed at construction, since there are no
     * setters.
     */
    public static class HostRule {
        private String domain;
        private boolean enabled = false;

        public HostRule(String domain, boolean enabled) {
            this.domain = domain;
            this.enabled = enabled;
        }

        public String getDomain() {
            return domain;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public RefereeConfig setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
        return this;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isForceEnabled() {
        return forceEnabled;
    }

    public void setForceEnabled(boolean forceEnabled) {
        this.forceEnabled = forceEnabled;
    }

    public String getApHost() {
        return apHost;
    }

    public RefereeConfig setApHost(String apHost) {
        // Null or empty input falls back to fallbackHost, so getApHost never returns null or
        // empty.
        this.apHost = TextUtils.isEmpty(apHost) ? fallbackHost : apHost;
        return this;
    }

    public int getApPort() {
        return apPort;
    }

    public RefereeConfig setApPort(int apPort) {
        this.apPort = apPort;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getConfigUrl() {
        return configUrl;
    }

    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }
}
