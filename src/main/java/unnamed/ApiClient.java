package unnamed;

import com.lanrerix.wwhttp.BaseRetrofitHttp;

/**
 * Entry of the new request stack; the same client as BaseRetrofitHttp (init, cookies, threads),
 * handing out ApiRequests. get() sends its fields as a query, the others as a form POST.
 */
public class ApiClient extends BaseRetrofitHttp {

    public static ApiRequest request(String path) {
        return new ApiRequest(path);
    }

    public static ApiRequest newRequest(String path) {
        return new ApiRequest(path);
    }

    public static ApiRequest post(String path) {
        return new ApiRequest(path);
    }

    public static ApiRequest create(String path) {
        return new ApiRequest(path);
    }

    public static ApiRequest get(String path) {
        return ApiRequest.get(path);
    }
}
