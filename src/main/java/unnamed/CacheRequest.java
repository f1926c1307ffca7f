package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The reply cache the wwhttp cache strategies read and write: one JSON file per key in a
 * directory; a value older than the time asked for (seconds, -1 = never stale) counts as absent.
 */
public class CacheRequest {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;
    private final Gson gson = new Gson();

    public CacheRequest(File dir) {
        this.dir = dir;
    }

    /**
     * Emits the cached value of key, or completes empty when there is none or it is stale.
     */
    public <T> Observable<T> load(final Type type, final String key, final long time) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                File file = file(key);
                if (!file.exists() || (time != -1 && System.currentTimeMillis() - file.lastModified() > time * 1000)) {
                    return NONE;
                }
                Object value = gson.fromJson(read(file), type);
                return value == null ? NONE : value;
            }
        }).filter(v -> v != NONE).map(v -> (T) v);
    }

    public synchronized boolean save(String key, Object value) {
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write(gson.toJson(value).getBytes(UTF8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static final Object NONE = new Object();

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9_.-]", "_"));
    }

    private static String read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) > 0) {
                off += n;
            }
            return new String(bytes, 0, off, UTF8);
        }
    }
}
