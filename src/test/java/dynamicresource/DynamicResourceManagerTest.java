package dynamicresource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorviria.scan.config.ModelLoadConfig;
import com.dorviria.scan.utils.FileUtils;
import com.talvetra.stubserver.ApiStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.talvetra.framework.base.WowoBaseApplication;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The face models named by getModelConfig are downloaded from the API stand-in, checked and
 * installed, then handed to the face SDK's ModelLoadConfig.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class DynamicResourceManagerTest {

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        // The manager is a process-wide singleton and ModelLoader keeps the model paths it
        // resolved: no model of this test's data dir stays enabled for the later tests.
        for (ResourceItem item : DynamicResourceManager.getInstance().getResources().values()) {
            item.setEnabled(false);
        }
        for (String name : new String[] {"fdModelPath", "frModelPath", "faModelPath"}) {
            java.lang.reflect.Field f = ModelLoader.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        ModelLoadConfig.setModelPaths(null, null, null);
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String read(File file) throws Exception {
        try (Scanner s = new Scanner(file, "UTF-8")) {
            return s.nextLine();
        }
    }

    @Test
    public void wifiConnectDownloadsAndInstallsTheModelsOfTheServerConfig() throws Exception {
        final DynamicResourceManager manager = DynamicResourceManager.getInstance();
        manager.onWifiConnected();
        waitFor(() -> manager.isEnabled("wowo_face_recognition_model") && manager.isEnabled("wowo_face_detect_model")
                && manager.isEnabled("wowo_face_attribute_model") && ModelLoadConfig.getFaModelPath() != null);

        File model = manager.getResourceDir("wowo_face_recognition_model");
        assertEquals("wowo_face_recognition_model:2:0", read(model));
        assertEquals(2, manager.getResources().get("wowo_face_recognition_model").getState());
        assertEquals(model.getAbsolutePath(), ModelLoadConfig.getFrModelPath());
        // version 2 of the detect model is a downloaded one, so its file is what the face scan reads
        ModelLoader.loadDetectModel();
        assertEquals(manager.getDetectModelDir().getAbsolutePath(), ModelLoadConfig.getFdModelPath());
        byte[] fd = FileUtils.readBytesFromPathOrAsset(ModelLoadConfig.getFdModelPath(), "wowo_face_detect.fd-model");
        assertTrue(new String(fd, StandardCharsets.UTF_8).startsWith("wowo_face_detect_model:2:0\n"));

        // after a restart the saved state keeps the downloaded, app-bound model enabled
        java.util.Map<String, ResourceItem> restarted = new java.util.HashMap<>();
        ResourceItem again = new ResourceItem("wowo_face_recognition_model", true, ResourceItem.MODEL_FILE);
        restarted.put(again.getName(), again);
        new ServerConfigSyncer(restarted, manager).loadLocalState();
        assertTrue(again.getEnabled());
        assertEquals(2, again.getState());
    }

    @Test
    public void aDownloadThatFailsTheCheckOrIsMissingIsNotInstalled() throws Exception {
        String configJson;
        try (InputStream in = new URL(server.getBaseUrl() + "/v1/setting/config/getModelConfig").openStream()) {
            configJson = new String(readAll(in), StandardCharsets.UTF_8);
        }
        JSONObject model = new JSONObject(configJson).getJSONObject("data").getJSONObject("wowo_couple_material");
        ResourceItem item = new ResourceItem("settings_check_model", false, ResourceItem.MODEL_FILE);

        item.setConfig(new ServerConfig("", "0123456789abcdef0123456789abcdef", 2, model.getString("resourceUrl"), "g", false, -1, ""));
        assertFalse(ResourceFetcher.getInstance().fetch(item));
        assertFalse(item.getEnabled());
        assertFalse(ResourceFileHelper.getResourceFile(item).exists());

        item.setConfig(new ServerConfig("", model.getString("md5"), 2, server.getBaseUrl() + "/files/models/none.zip", "g", false, -1, ""));
        assertFalse(ResourceFetcher.getInstance().fetch(item));
        assertFalse(ResourceFileHelper.getResourceFile(item).exists());
        assertFalse(ResourceFileHelper.getTmpFile(item).exists());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
