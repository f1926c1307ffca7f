package unnamed;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and the status of its reply under tag, while HttpLogger is enabled.
 */
public class LoggingInterceptor implements Interceptor {

    private final String tag;
    private final boolean logResponse;

    public LoggingInterceptor(String tag, boolean logResponse) {
        this.tag = tag;
        this.logResponse = logResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (HttpLogger.isEnabled()) {
            Log.d(tag, "--> " + request.method() + " " + request.url());
        }
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        if (HttpLogger.isEnabled() && logResponse) {
            Log.d(tag, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        }
        return response;
    }
}
