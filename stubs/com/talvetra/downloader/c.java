package com.talvetra.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import unnamed.DownloadTask;

/**
 * Stand-in for the download manager SDK (obfuscated name c: b() = getInstance, a = listener).
 * a(task, ...) downloads task.url over HTTP on its own thread into task.savePath, reporting start,
 * progress, failure (code -404 for a 404, -1 otherwise) and completion. Returns 0 when started.
 */
public class c {

    private static final c INSTANCE = new c();

    public static c b() {
        return INSTANCE;
    }

    public abstract static class a {
        public abstract void a(c downloader, DownloadTask task);

        public abstract void b(c downloader, DownloadTask task);

        public abstract void c(c downloader, DownloadTask task);

        public abstract void d(c downloader, DownloadTask task);

        public abstract void a(c downloader, DownloadTask task, int code);

        public abstract void e(c downloader, DownloadTask task);
    }

    public int a(final DownloadTask task, boolean wifiOnly, final a listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(task, listener);
            }
        }, "downloader-" + task.fileName).start();
        return 0;
    }

    private void fetch(DownloadTask task, a listener) {
        listener.a(this, task);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(task.url).openConnection();
            int code = conn.getResponseCode();
            if (code != 200) {
                listener.a(this, task, code == 404 ? -404 : -code);
                return;
            }
            task.totalBytes = conn.getContentLength();
            File target = new File(task.savePath);
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            long start = System.currentTimeMillis();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    task.completedBytes += n;
                    long ms = Math.max(1, System.currentTimeMillis() - start);
                    task.speed = task.completedBytes * 1000.0 / ms;
                    listener.b(this, task);
                }
            }
            listener.e(this, task);
        } catch (Exception e) {
            listener.a(this, task, -1);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
