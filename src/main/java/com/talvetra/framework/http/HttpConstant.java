package com.talvetra.framework.http;

public class HttpConstant {

    private static final String BASE_URL = "https://api.app.example";
    private static final String TEST_BASE_URL = "http://lab-api.app.example";


    /**
     * Returns BASE_URL, the HTTPS host, unless the system property "wowo.api.baseUrl" names
     * another server (the local stand-in of the API server, e.g. http://127.0.0.1:8080).
     */
    public static String getBaseUrl() {
        return System.getProperty("wowo.api.baseUrl", BASE_URL);
    }

}
