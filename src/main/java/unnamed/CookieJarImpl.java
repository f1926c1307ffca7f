package unnamed;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The okhttp cookie jar of HttpManager, keeping its cookies in a CookieStorage.
 */
public class CookieJarImpl implements CookieJar {

    private final CookieStorage storage;

    public CookieJarImpl(CookieStorage storage) {
        this.storage = storage;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        storage.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return storage.loadCookies(url);
    }
}
