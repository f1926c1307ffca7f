package com.lanrerix.wwhttp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lanrerix.wwhttp.request.PostRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Entry of the HTTP client: post(path) starts a form request against the API server. One shared
 * okhttp client; the session travels in the cookies the server sets at login, kept in preferences
 * once init has run so that a restart stays signed in.
 */
public class BaseRetrofitHttp {

    private static final String COOKIE_PREFS = "wwhttp_cookies";
    private static final String COOKIE_KEY = "cookies";

    private static Context context;
    private static OkHttpClient client;
    private static Handler mainHandler;
    private static final List<Cookie> cookies = new ArrayList<>();

    public static void init(Context app) {
        context = app.getApplicationContext();
        synchronized (cookies) {
            cookies.clear();
            Set<String> saved = prefs().getStringSet(COOKIE_KEY, new HashSet<String>());
            for (String line : saved) {
                int split = line.indexOf('\n');
                HttpUrl url = split > 0 ? HttpUrl.parse(line.substring(0, split)) : null;
                Cookie cookie = url == null ? null : Cookie.parse(url, line.substring(split + 1));
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .cookieJar(new SessionCookieJar())
                    .build();
        }
        return client;
    }

    /**
     * Runs r on the main thread, where the callbacks touch views.
     */
    public static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
    }

    private static class SessionCookieJar implements CookieJar {

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> list) {
            synchronized (cookies) {
                for (Cookie cookie : list) {
                    for (int i = cookies.size() - 1; i >= 0; i--) {
                        Cookie old = cookies.get(i);
                        if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())) {
                            cookies.remove(i);
                        }
                    }
                    cookies.add(cookie);
                }
                if (context != null) {
                    Set<String> saved = new HashSet<>();
                    for (Cookie cookie : cookies) {
                        saved.add("http://" + cookie.domain() + "/\n" + cookie.toString());
                    }
                    prefs().edit().putStringSet(COOKIE_KEY, saved).apply();
                }
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            synchronized (cookies) {
                for (Cookie cookie : cookies) {
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
            return result;
        }
    }
}
