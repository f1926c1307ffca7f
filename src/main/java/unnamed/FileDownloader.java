package unnamed;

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

/**
 * Downloads a url into a given file. The listener is called on the download thread.
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final OkHttpClient client = new OkHttpClient();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, final File saveFile, final DownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (Exception e) {
            listener.onDownloadFailed();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    if (!response.isSuccessful()) {
                        listener.onDownloadFailed();
                        return;
                    }
                    in = response.body().byteStream();
                    out = new FileOutputStream(saveFile);
                    long total = response.body().contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            listener.onProgress((int) (sum * 100 / total));
                        }
                    }
                    out.flush();
                } catch (Exception e) {
                    listener.onDownloadFailed();
                    return;
                } finally {
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(out);
                    response.close();
                }
                listener.onDownloadSuccess(saveFile);
            }
        });
    }

    public interface DownloadListener {
        void onDownloadSuccess(File file);

        void onDownloadFailed();

        void onProgress(int percent);
    }
}
