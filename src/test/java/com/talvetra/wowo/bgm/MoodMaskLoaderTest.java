package com.talvetra.wowo.bgm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorviria.mcamera.mask.MaskModel;
import com.sun.net.httpserver.HttpServer;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.appconfig.FaceFilterBean;
import com.talvetra.framework.bean.MomentFace;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.FaceCacheDir;
import unnamed.FaceFilterLoader;

/**
 * J19/J24 mood mask of a scanned person (ScanPresenter's tag sticker): the mood named by its id in
 * the mood list is downloaded, unpacked into its face folder, checked and read as a mask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class MoodMaskLoaderTest {

    @Test
    public void moodIsDownloadedUnpackedAndReadAsMask() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("params.txt"));
        zip.write("{\"frameRate\":25,\"stickers\":[{\"stickerType\":\"mood\",\"frameNumber\":3}]}".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("mood/mood_000.png"));
        zip.write(new byte[]{1, 2, 3});
        zip.close();
        final byte[] body = bytes.toByteArray();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            MomentFace happy = new MomentFace();
            happy.id = "happy";
            happy.version = 2;
            happy.zipUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/happy.zip";
            FaceFilterBean filters = new FaceFilterBean();
            filters.moodList = new ArrayList<>(Collections.singletonList(happy));
            new FaceFilterLoader().saveFilter(filters);

            final List<MaskModel> loaded = new ArrayList<>();
            MoodMaskLoader.INSTANCE.load("happy", loaded::add);
            for (int i = 0; i < 250 && loaded.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            MaskModel mask = loaded.get(0);
            assertEquals(25, mask.getFrameRate());
            assertEquals(1, mask.getStickers().size());
            assertEquals(FaceCacheDir.getFaceDir(happy).getAbsolutePath(), mask.getStickers().get(0).imageFolderPath);
        } finally {
            server.stop(0);
        }
    }
}
