package com.talvetra.referee;

import java.net.InetAddress;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the host of a URL to an IP address through the system DNS and keeps the answer until
 * a request to it fails.
 */
public class HostResolver {

    private static final HostResolver INSTANCE = new HostResolver();

    private final Map<String, String> resolved = new ConcurrentHashMap<>();

    public static HostResolver getInstance() {
        return INSTANCE;
    }

    /**
     * The IP of the URL's host, or null when the URL or the lookup fails.
     */
    public String resolveHost(String url) {
        try {
            String host = new URL(url).getHost();
            String ip = resolved.get(host);
            if (ip == null) {
                ip = InetAddress.getByName(host).getHostAddress();
                resolved.put(host, ip);
            }
            return ip;
        } catch (Exception e) {
            RefereeLog.info("resolve failed: " + url);
            return null;
        }
    }

    /**
     * Forgets the answer for the URL's host, whether the URL names the host or its IP.
     */
    public void reportFailure(String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            return;
        }
        Iterator<Map.Entry<String, String>> it = resolved.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            if (entry.getKey().equals(host) || entry.getValue().equals(host)) {
                it.remove();
            }
        }
    }
}
