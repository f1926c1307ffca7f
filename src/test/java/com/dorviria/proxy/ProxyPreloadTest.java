package com.dorviria.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Story videos are preloaded into the cache and played through the local proxy. */
@RunWith(RobolectricTestRunner.class)
public class ProxyPreloadTest {

    private static byte[] read(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void preloadCachesTheStartAndPlaybackIsServedFromTheCache() throws Exception {
        final byte[] video = "0123456789abcdefghijklmnopqrstuvwxyz".getBytes("UTF-8");
        HttpServer origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/v/1.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            byte[] body = video;
            int code = 200;
            if (range != null) {
                String[] se = range.substring("bytes=".length()).split("-");
                int s = Integer.parseInt(se[0]);
                int e = Math.min(Integer.parseInt(se[1]), video.length - 1);
                body = java.util.Arrays.copyOfRange(video, s, e + 1);
                code = 206;
            }
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        origin.start();
        String url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/v/1.mp4";
        File cache = Files.createTempDirectory("proxy").toFile();
        try {
            ProxyPreload proxy = new ProxyPreload();
            proxy.proxyInit(cache.getPath(), "127.0.0.1", 0, 2, 1);
            proxy.proxyHttpServerStart();
            final CountDownLatch done = new CountDownLatch(1);
            final PreloadTaskInfo[] result = new PreloadTaskInfo[1];
            proxy.setOnPreloadTaskCompleteListener(new ProxyPreload.OnPreloadTaskCompleteListener() {
                @Override
                public void onPreloadTaskComplete(int type, String u, String key, String path, long size, PreloadTaskInfo info) {
                    result[0] = info;
                    done.countDown();
                }

                @Override
                public void onPreloadError(int errorType, int playModel, String u, String key, String path, long size, PreloadTaskInfo info) {
                    result[0] = info;
                    done.countDown();
                }
            });

            assertEquals(0, proxy.proxyCheckCacheExist("/v/1.mp4"));
            assertTrue(proxy.proxyAddPreloadTaskWithPreloadDuration(url, "/v/1.mp4", 0, 10, 5000,
                    "media-store.example", 0, 0, proxy.proxyGenerateSession()) > 0);
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(0, result[0].mEndReasonCode);
            assertEquals(10, result[0].mDownloadedSize);
            assertEquals(1, proxy.proxyCheckCacheExist("/v/1.mp4"));

            String playUrl = proxy.proxySwitchPlayURL(url, "/v/1.mp4", "story");
            assertTrue(playUrl.startsWith("http://127.0.0.1:"));
            assertEquals(new String(video, "UTF-8"), new String(read(playUrl), "UTF-8"));
            // Once played through, the whole video is served from the cache without the origin.
            origin.stop(0);
            assertEquals(new String(video, "UTF-8"), new String(read(playUrl), "UTF-8"));

            proxy.proxyClearAllCache();
            assertEquals(0, proxy.proxyCheckCacheExist("/v/1.mp4"));
        } finally {
            origin.stop(0);
        }
    }
}
