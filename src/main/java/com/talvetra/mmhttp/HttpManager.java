/*
 * Holds one process-wide OkHttpClient.Builder plus global request defaults (converter,
 * interceptor, cache age, params, headers, cookie jar) and hands out request objects for each HTTP
 * verb. Callers get the singleton through getInstance, change the builder through chained setters
 * that return this, and read the result through getOkHttpClient, which builds a client from the
 * builder's current state. The Application saved by init is static and separate from the instance.
 * getContext and the asset-based certificate setter depend on it being set first. A main-looper
 * Handler is created once so work can be posted to the UI thread.
 */
package com.talvetra.mmhttp;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import unnamed.HttpInterceptor;
import unnamed.CookieJarImpl;
import unnamed.CookieStorage;
import unnamed.SslHelper;
import unnamed.LoggingInterceptor;
import unnamed.HttpHeaders;
import unnamed.HttpParams;
import unnamed.HeadRequest;
import unnamed.GetRequest;
import unnamed.DeleteRequest;
import unnamed.PatchRequest;
import unnamed.PostRequest;
import unnamed.PutRequest;
import unnamed.ResponseConverter;
import unnamed.HeaderEncoder;
import unnamed.HttpLogger;

/**
 * 全局HTTP客户端配置与请求创建入口
 */
public class HttpManager {
    //默认的请求超时时间
    public static final int DEFAULT_TIMEOUT = 60000;

    private Handler mainHandler;
    private OkHttpClient.Builder clientBuilder;
    private ResponseConverter converter;
    private HttpInterceptor interceptor;
    /**
     * -1 is both the default and the value that setCacheMaxAge turns every smaller number into.
     */
    private long cacheMaxAge = -1;
    private HttpParams params;
    private HttpHeaders headers;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile HttpManager instance;
    private static Application application;
    private CookieJarImpl cookieJar;

    /**
     * Every client built from this builder starts with 60000 ms connect, read and write timeouts,
     * and hands hostname checking to the platform default verifier. The setters below override
     * these on the same builder.
     */
    private HttpManager() {
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.hostnameVerifier(new SystemHostnameVerifier());
        clientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);

        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The first null check skips locking once the instance exists. The second, inside the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 必须调用初始化
     */
    public static void init(Application app) {
        // Static and independent of getInstance, so it can run before or after the singleton is
        // created. A later call replaces the stored Application.
        application = app;
    }

    /**
     * 必须调用初始化
     */
    public static Context getContext() {
        if (application == null)
            throw new IllegalStateException("请先在全局Application中调用 OkHttpUtils.init() 初始化！");
        return application;
    }

    /**
     * get请求
     */
    public static GetRequest newGetRequest(String url) {
        return new GetRequest(url);
    }

    /**
     * post请求
     */
    public static PostRequest newPostRequest(String url) {
        return new PostRequest(url);
    }

    /**
     * put请求
     */
    public static PutRequest newPutRequest(String url) {
        return new PutRequest(url);
    }

    /**
     * delete请求
     */
    public static DeleteRequest newDeleteRequest(String url) {
        return new DeleteRequest(url);
    }

    /**
     * head请求
     */
    public static HeadRequest newHeadRequest(String url) {
        return new HeadRequest(url);
    }

    /**
     * patch请求
     */
    public static PatchRequest newPatchRequest(String url) {
        return new PatchRequest(url);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Each call builds a new client from the shared builder, so settings changed afterwards reach
     * only clients built later.
     */
    public OkHttpClient getOkHttpClient() {
        return clientBuilder.build();
    }

    public OkHttpClient.Builder getClientBuilder() {
        return clientBuilder;
    }

    /**
     * 使用系统默认规则校验https请求的主机名
     */
    public class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    public HttpManager setTag(String tag) {
        //log 相关
        setLogEnabled(tag, true);
        return this;
    }

    /**
     * Each call appends another LoggingInterceptor, always constructed with true, while isEnable
     * only reaches HttpLogger.setEnabled. Calling this or setTag twice therefore leaves two
     * logging interceptors on the builder.
     */
    public HttpManager setLogEnabled(String tag, boolean isEnable) {
        clientBuilder.addInterceptor(new LoggingInterceptor(tag, true));
        HttpLogger.setEnabled(isEnable);
        return this;
    }

    public HttpManager setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        clientBuilder.hostnameVerifier(hostnameVerifier);
        return this;
    }

    public HttpManager setCertificates(InputStream... certificates) {
        clientBuilder.sslSocketFactory(SslHelper.getSslSocketFactory(null, null, certificates, null, null));
        return this;
    }

    /**
     * Needs init to have run, since getContext throws otherwise. The first asset that cannot be
     * opened ends the loop with an IllegalStateException wrapping the IOException.
     */
    public HttpManager setCertificatesFromAssets(String... certificatesAsset) {
        InputStream[] certificates = new InputStream[certificatesAsset.length];
        try {
            for (int i = 0; i < certificatesAsset.length; i++) {
                certificates[i] = getContext().getAssets().open(certificatesAsset[i]);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return this.setCertificates(certificates);
    }

    /**
     * The wrapper is kept so getCookieJar can return it. getCookieJar returns null until this has
     * been called.
     */
    public HttpManager setCookieJar(CookieStorage cookieJar) {
        this.cookieJar = new CookieJarImpl(cookieJar);
        clientBuilder.cookieJar(this.cookieJar);
        return this;
    }

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }

    /**
     * Value in milliseconds, like DEFAULT_TIMEOUT.
     */
    public HttpManager setReadTimeout(int readTimeout) {
        clientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public HttpManager setWriteTimeout(int writeTimeout) {
        clientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public HttpManager setConnectTimeout(int connectTimeout) {
        clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        return this;
    }

    public HttpManager setConverter(ResponseConverter converter) {
        this.converter = converter;
        return this;
    }

    public HttpManager addInterceptor(Interceptor interceptor) {
        clientBuilder.addInterceptor(interceptor);
        return this;
    }

    public ResponseConverter getConverter() {
        return converter;
    }

    public HttpInterceptor getInterceptor() {
        return interceptor;
    }

    public HttpManager setInterceptor(HttpInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public long getCacheMaxAge() {
        return cacheMaxAge;
    }

    public HttpManager setCacheMaxAge(long cacheMaxAge) {
        // Any value at or below -1 becomes -1, so -5 is stored as -1 while 0 stays 0.
        this.cacheMaxAge = cacheMaxAge <= -1 ? -1 : cacheMaxAge;
        return this;
    }

    public HttpParams getParams() {
        return params;
    }

    /**
     * The map is created on first use and merged with putAll, so repeated calls add entries
     * instead of replacing them. getParams returns null before the first call.
     */
    public HttpManager setParams(HttpParams params) {
        if (this.params == null) {
            this.params = new HttpParams();
        }
        this.params.putAll(params);
        return this;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /**
     * Same lazy creation and merging as setParams; getHeaders stays null until this is called.
     */
    public HttpManager setHeaders(HttpHeaders headers) {
        if (this.headers == null) {
            this.headers = new HttpHeaders();
        }
        this.headers.putAll(headers);
        return this;
    }

    /**
     * Adds the hook as an ordinary application interceptor, exactly like addInterceptor except
     * that null is ignored.
     */
    public HttpManager addEventListener(@Nullable Interceptor hook) {
        if (hook != null) clientBuilder.addInterceptor(hook);
        return this;
    }

    public HttpManager addNetworkInterceptor(@Nullable Interceptor hook) {
        if (hook != null) clientBuilder.addNetworkInterceptor(hook);
        return this;
    }

    /**
     * 对所有的使用HttpManager发出的请求设置默认userAgent
     *
     * @param userAgent
     */
    public HttpManager setUserAgent(String userAgent) {
        // Stored statically on HttpHeaders, so it applies process-wide rather than to this
        // instance.
        HttpHeaders.setUserAgent(userAgent);
        return this;
    }

    /**
     * 设置全局的Header编码器
     *
     * @param encoder
     */
    public HttpManager setHeaderEncoder(HeaderEncoder encoder) {
        HttpHeaders.setEncoder(encoder);
        return this;
    }

    /**
     * 取消对应 tag 的所有请求
     */
    public void cancelTag(Object tag) {
        // Queued calls are cancelled before running ones. The tag is compared with equals against
        // each request's tag, so a null argument throws NullPointerException. Both loops reach the
        // dispatcher through a freshly built client.
        for (Call call : getOkHttpClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : getOkHttpClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
