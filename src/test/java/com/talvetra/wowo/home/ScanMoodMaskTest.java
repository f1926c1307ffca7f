package com.talvetra.wowo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Environment;

import com.dorviria.mcamera.mask.MaskModel;
import com.dorviria.mcamera.mask.Sticker;
import com.dorviria.scan.FaceFrames;
import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.WowoKit;
import com.talvetra.framework.WowoUtils;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.Launcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import unnamed.ApiClient;
import unnamed.HistoryManager;
import unnamed.RequestParams;

/**
 * Ann chose a mood in her personalisation; when Bob's scan page
 * recognises her, her mood's mask, from the app config's mood list, goes on the camera's renderer.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanMoodMaskTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        FaceFrames.setUp(RuntimeEnvironment.getApplication(), folder.newFolder());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        Launcher.close();
        ObjectBoxUtils.close();
        ShadowCamera.clearCameraInfo();
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
    }

    @Test
    public void aRecognisedPersonsMoodPutsHerMaskOn() throws Exception {
        StubAccounts accounts = new StubAccounts(server);
        String bob = accounts.signUpUser("13800000035", "Bob", 1);
        String ann = accounts.signUp("13800000036", "Ann",
                ScanRecordTest.faceFeature(FaceFrames.bitmap(720, 720, 200, 200, 320, 7)));
        // Ann takes the second mood the app config offers, saved as her personalisation saves it.
        JSONObject config = new JSONObject(StubAccounts.call(ApiClient.newRequest("/v1/setting/config/getAppConfig")
                .addParams(RequestParams.common())));
        String mood = config.getJSONObject("filter").getJSONArray("moodList").getJSONObject(1).getString("id");
        StubAccounts.call(ApiClient.request("/v1/account/profile/alterProfile").withParams(RequestParams.create())
                .addParam("moodId", mood).addParam("musicUrl", ""));
        ImStubServer im = new ImStubServer();
        server.useIm(im);
        im.start(0);
        im.useForApp();
        Launcher.createBoundServices();
        ObjectBoxUtils.setUserLogin(true);
        ObjectBoxUtils.setUserBeanJson(bob);
        WowoKit.getApp().restoreUserFromCache();
        try {
            Activity home = Launcher.launch();
            StubAccounts.waitFor(() -> im.isOnline(ObjectBoxUtils.getWowoId()));
            // The start-up config fetch has put this server's filter version in place, so the mood
            // list is no earlier test's (whose server and files are gone).
            int version = config.getJSONObject("filter").getInt("currentFilterVersion");
            StubAccounts.waitFor(() -> WowoUtils.getWowoApplication().getAppStore().getInt("curr_filters_version", 0) == version);
            ScanFragment scan = ScanRecordTest.scanPage(home);
            Object presenter = ScanRecordTest.field(scan, "cameraController");
            Camera device = (Camera) ScanRecordTest.field(ScanRecordTest.field(presenter, "camera"), "camera");
            byte[] frame = FaceFrames.nv21(1280, 720, 400, 200, 320, 7, 0);
            for (int i = 0; i < 150 && HistoryManager.getHistory().isEmpty(); i++) {
                shadowOf(device).invokePreviewCallback(frame);
                ScanRecordTest.idle(50);
                Thread.sleep(20);
            }
            assertEquals(ann, HistoryManager.getHistory().get(0).wowoId);
            // Her mood's mask, downloaded and unpacked from the config's zip, is on the renderer.
            MaskModel[] mask = new MaskModel[1];
            StubAccounts.waitFor(() -> (mask[0] = (MaskModel) ScanRecordTest.field(presenter, "currentMask")) != null);
            Sticker sticker = mask[0].getStickers().get(0);
            assertEquals(mood, sticker.stickerType);
            assertTrue(new File(sticker.imageFolderPath, mood + "_000.png").isFile());
        } finally {
            Launcher.close();
            im.close();
        }
    }
}
