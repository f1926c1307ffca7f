package unnamed;

import com.talvetra.mdlog.MDLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A key-value store kept in one folder. Every write is saved to the folder at once, so a store
 * opened again on the same folder sees it.
 */
public class LevelDbKeyValueStore {

    private final File dir;
    private final File file;
    private final Properties values = new Properties();
    private boolean opened;

    public LevelDbKeyValueStore(String dirPath) {
        this.dir = new File(dirPath);
        this.file = new File(dir, "store.properties");
    }

    public synchronized void open() {
        dir.mkdirs();
        values.clear();
        if (file.exists()) {
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                values.load(in);
            } catch (IOException e) {
                MDLog.e("LevelDbKeyValueStore", "open " + dir + ": " + e);
            } finally {
                closeQuietly(in);
            }
        }
        opened = true;
    }

    public synchronized void close() {
        opened = false;
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized int getInt(String key, int defValue) {
        String value = values.getProperty(key);
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public synchronized void putInt(String key, int value) {
        values.setProperty(key, String.valueOf(value));
        save();
    }

    private void save() {
        if (!opened) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            values.store(out, null);
        } catch (IOException e) {
            MDLog.e("LevelDbKeyValueStore", "save " + dir + ": " + e);
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
