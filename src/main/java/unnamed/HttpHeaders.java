package unnamed;

import java.util.LinkedHashMap;

/**
 * Headers HttpManager adds to every request, with the process-wide user agent and header encoder.
 */
public class HttpHeaders extends LinkedHashMap<String, String> {

    private static String userAgent;
    private static HeaderEncoder encoder;

    public void putAll(HttpHeaders headers) {
        if (headers != null) {
            super.putAll(headers);
        }
    }

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static void setEncoder(HeaderEncoder headerEncoder) {
        encoder = headerEncoder;
    }
}
