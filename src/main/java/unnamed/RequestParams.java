package unnamed;

import com.talvetra.framework.http.HttpConstant;

/**
 * What every request of the new stack starts from: the API server's base URL (the old stack
 * passes HttpConstant.getBaseUrl() to baseUrl() at the same place). The session travels in the
 * client's cookies.
 */
public class RequestParams {

    private final String baseUrl;

    private RequestParams(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public static RequestParams create() {
        return new RequestParams(HttpConstant.getBaseUrl());
    }

    public static RequestParams common() {
        return create();
    }

    public static RequestParams commonParams() {
        return create();
    }

    public static RequestParams defaults() {
        return create();
    }

    public static RequestParams getCommonParams() {
        return create();
    }
}
