/*
 * Downloads the referee rule configuration over HTTP and returns it as a string. fetchConfig
 * builds the URL, lets HostResolver swap the host for a resolved address, and hands the result to
 * downloadBytes. On any failure it reports the URL to HostResolver and returns null.
 */
package com.talvetra.referee;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 获取配置文件工具类
 */
public class ConfigFetcher {

    /**
     * Reads the whole body into memory in 4096-byte chunks. The finally block disconnects an HTTP
     * connection whether the read succeeds or throws.
     */
    public static byte[] downloadBytes(URL url) throws Exception {
        URLConnection con = url.openConnection();
        try {
            InputStream in = new BufferedInputStream(con.getInputStream());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            if (con instanceof java.net.HttpURLConnection) {
                ((HttpURLConnection) con).disconnect();
            }
        }
    }


    public String fetchConfig(String configUrl, int version) {
        //优先取参数配置取url，若不存在则使用内置referee域名
        String url = TextUtils.isEmpty(configUrl) ? "http://" + RefereeConfig.refereeHost + "/config?version=" + version : configUrl + "?version=" + version;
        try {
            URL tmpUrl = new URL(url);
            String currentHost = tmpUrl.getHost();
            // 解析url
            String newIp = HostResolver.getInstance().resolveHost(url);
            if (!TextUtils.isEmpty(newIp) && !TextUtils.equals(newIp, currentHost)) {
                // String replace swaps every occurrence of the host text anywhere in the URL, not
                // only in the host part.
                url = url.replace(currentHost, newIp);
            }
            RefereeLog.info("orin referee url:" + url);
            final byte[] responseBytes = downloadBytes(new URL(url));
            // Bytes are decoded with the platform default charset.
            return new String(responseBytes);
        } catch (Exception e) {
            // Reports the URL as it stands at that point, which is the rewritten one if the
            // failure came after the host swap.
            HostResolver.getInstance().reportFailure(url);
            e.printStackTrace();
        }
        return null;
    }
}
