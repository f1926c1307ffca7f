package com.talvetra.wowo.scansignup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceView;

import com.dorviria.scan.FaceFrames;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.stubserver.ApiStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.login.activity.WowoSignInUpActivity;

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
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.AppUtils;

/**
 * J2 with camera frames: 注册 records the front face and the four head turns, uploads them and
 * registers the face (registerUpload answers a personId); the phone step then opens with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class FaceSignUpTest {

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
        // The sign-up pictures are written to external storage, as on a phone with it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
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
    public void signUpRecordsTheFaceAndItsTurnsAndRegistersThem() throws Exception {
        // A phone someone signed in on before: the sign-up pictures go under that user's folder.
        ObjectBoxUtils.setWowoId("1000");
        WowoScanSignInUpActivity activity = Robolectric.buildActivity(WowoScanSignInUpActivity.class).setup().get();
        ScanSignupPresenter camera = (ScanSignupPresenter) field(activity, "scanSignupPresenter");
        SurfaceView surface = activity.findViewById(R.id.surface);
        camera.surfaceCreated(surface.getHolder());
        camera.surfaceChanged(surface.getHolder(), 0, 720, 1280);

        activity.findViewById(R.id.sign_up).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = frames(activity, 0, 20);
        for (int turn = 1; turn <= 4 && next == null; turn++) {
            next = frames(activity, turn, 20);
        }
        if (next == null) {
            next = frames(activity, 0, 100);
        }

        assertEquals(WowoSignInUpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("peopleId").length() > 0);
    }
}
