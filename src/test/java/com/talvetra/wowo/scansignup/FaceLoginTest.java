package com.talvetra.wowo.scansignup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.fun.MScanManager;
import com.dorviria.scan.listener.OnScanListener;
import com.example.wowoprofilelib.StubAccounts;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.utils.ImagePostJsonBuilder;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import unnamed.ApiClient;
import unnamed.AppUtils;
import unnamed.RequestParams;

/**
 * J4 with camera frames: 登录, on a device that keeps the wowo id of an earlier sign-in, logs in
 * with the face in front of the camera (fastLogin) and opens home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class FaceLoginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiStubServer server;

    @Before
    public void setUp() throws Exception {
        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        AppUtils.setAppContext(app);
        server = ApiStubServer.start(0);
        System.setProperty("wowo.api.baseUrl", server.getBaseUrl());
        FaceFrames.setUp(app, folder.newFolder());
        ObjectBoxUtils.init(app);
        app.initSession();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        System.clearProperty("wowo.api.baseUrl");
        server.stop();
        ObjectBoxUtils.close();
    }

    /** Ann signs up with the face the engine finds in the picture; the device keeps her wowo id. */
    private String signUpWithFace() throws Exception {
        final MNImage[] scanned = new MNImage[1];
        MScanManager manager = new MScanManager();
        manager.bindScanListener(new OnScanListener() {
            public void onScanner(MNImage image) { }
            public void onScanBitmap(MNImage image) { scanned[0] = image; }
        });
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.width = 640;
        config.height = 360;
        config.maxFace = 1;
        manager.processScanBitmap(config, FaceFrames.bitmap(640, 360, 200, 100, 160, 7));
        String json = ImagePostJsonBuilder.buildPostJson(Collections.singletonList("img1"), Collections.singletonList(scanned[0]));
        String person = StubAccounts.call(ApiClient.post("/v1/upload/pic/registerUpload").params(RequestParams.create()).param("imgInfo", json));
        StubAccounts.call(ApiClient.post("/v1/common/verify/getPhoneCode").params(RequestParams.create())
                .param("mobile", "13800000061").param("countryCode", "+86").param("type", "1"));
        StubAccounts.call(ApiClient.post("/v1/common/verify/checkPhoneCode").params(RequestParams.create())
                .param("mobile", "13800000061").param("countryCode", "+86")
                .param("verifyCode", server.lastPhoneCode("+86", "13800000061")).param("type", "1"));
        String user = StubAccounts.call(ApiClient.post("/v1/account/reg/reg").params(RequestParams.create())
                .param("mobile", "13800000061").param("countryCode", "+86").param("nickName", "Ann")
                .param("gender", "2").param("personId", new JSONObject(person).optString("personId")));
        String wowoId = new JSONObject(user).getJSONObject("user").getJSONObject("base").getString("wowoId");
        ObjectBoxUtils.setWowoId(wowoId);
        return wowoId;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The start screen with its camera surface created, as the system does. */
    private WowoScanSignInUpActivity open() throws Exception {
        WowoScanSignInUpActivity activity = Robolectric.buildActivity(WowoScanSignInUpActivity.class).setup().get();
        ScanSignupPresenter camera = (ScanSignupPresenter) field(activity, "scanSignupPresenter");
        SurfaceView surface = activity.findViewById(R.id.surface);
        camera.surfaceCreated(surface.getHolder());
        camera.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        return activity;
    }

    /** Feeds camera frames of face 7 with the given turn until the screen starts another one. */
    private static Intent frames(WowoScanSignInUpActivity activity, int turn, int count) throws Exception {
        byte[] frame = FaceFrames.nv21(1280, 720, 400, 200, 320, 7, turn);
        Object camera = field(activity, "scanSignupPresenter");
        Intent next = null;
        for (int i = 0; i < count && next == null; i++) {
            Object renderer = field(camera, "cameraManager");
            if (renderer != null && field(renderer, "camera") != null) {
                shadowOf((Camera) field(renderer, "camera")).invokePreviewCallback(frame);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void signInWithTheRegisteredFaceOpensHome() throws Exception {
        signUpWithFace();
        WowoScanSignInUpActivity activity = open();

        activity.findViewById(R.id.sign_in).performClick();
        Intent next = frames(activity, 0, 150);

        assertEquals(WowoHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
