/*
 * Downloads a URL into a directory through one shared OkHttpClient. download enqueues the request,
 * and the callback streams the body into a file named after the URL's last path segment. While it
 * does so it reports progress, then success or failure, to the listener. Callbacks run on OkHttp's
 * worker threads, not the caller's, so listeners that touch UI must switch threads themselves.
 */
package com.lanrerix.wwhttp;

import android.support.annotation.NonNull;

import com.talvetra.wwutil.FileUtil;
import com.talvetra.wwutil.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadUtil {

    private final OkHttpClient okHttpClient;

    /**
     * Holder idiom: sInstance is built when get() first loads Holder, and JVM class initialization
     * makes that happen once.
     */
    private static class Holder {
        private static DownloadUtil sInstance = new DownloadUtil();
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static DownloadUtil get() {
        return Holder.sInstance;
    }

    /**
     * @param saveDir 存储目录
     */
    public void download(final String url, final String saveDir, final OnDownloadListener listener) {
        download(url, new File(saveDir), listener);
    }

    public void download(final String url, final File saveDir, final OnDownloadListener listener) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 下载失败
                if (listener != null) {
                    listener.onDownloadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;

                // This is checked only when a listener is present; an invalid directory closes the
                // response and reports failure without reading the body.
                if (listener != null && !FileUtil.isDirValid(saveDir)) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }

                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // Non-2xx codes are thrown so the catch below reports failure like any other
                    // I/O error.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }

                    File file = new File(saveDir, getNameFromUrl(url));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent of contentLength read so far; 2048 of 10000 bytes gives 20.48,
                        // truncated to 20.
                        int progress = (int) (sum * 1.0f / total * 100);

                        // An unknown length (contentLength -1) or an empty body skips progress
                        // reports.
                        if (listener != null && total > 0) {
                            listener.onDownloading(progress); // 下载中
                        }
                    }
                    fos.flush();
                    // 下载完成
                    if (listener != null) {
                        listener.onDownloadSuccess(file);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onDownloadFailed();
                    }
                } finally {
                    // Both streams are closed whether the copy finished or threw.
                    IOUtils.closeQuietly(is);
                    IOUtils.closeQuietly(fos);
                }
            }
        });
    }

    @NonNull
    private String getNameFromUrl(String url) {
        // Takes everything after the last slash, so 'a/b.apk?v=1' gives 'b.apk?v=1'; a URL without
        // a slash is used whole.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * 下载进度
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
