package com.talvetra.framework.http;

public class HttpConstant {

    private static final String BASE_URL = "https://api.app.example";
    private static final String TEST_BASE_URL = "http://lab-api.app.example";


    /**
     * Always returns BASE_URL, the HTTPS host, for every caller.
     */
    public static String getBaseUrl() {
        return BASE_URL;
    }

}
