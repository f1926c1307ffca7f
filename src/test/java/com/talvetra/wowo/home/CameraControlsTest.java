package com.talvetra.wowo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;

import com.dorviria.scan.FaceFrames;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.FilterRenderer;
import unnamed.ScanPresenter;
import unnamed.SessionScanPagerAdapter;

/** Camera controls of the home scan page: flash, taking a photo, switching camera (pinch zoom: HomeStartJobsTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class CameraControlsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<WowoHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        FaceFrames.setUp(app, folder.newFolder());
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(facing, info);
        }
        ObjectBoxUtils.init(app);
        ObjectBoxUtils.initUserBoxStore(app, "1002");
        app.initSession();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        app.onUserLogin(new Gson().fromJson("{\"sessionId\":\"sid-me\",\"user\":{\"base\":{\"wowoId\":\"1002\"}}}", UserBean.class));
    }

    @After
    public void tearDown() throws Exception {
        if (home != null) {
            home.pause().stop().destroy();
        }
        ObjectBoxUtils.close();
        // ShadowCamera has no resetter: the cameras added here and their changed parameters would
        // stay in its static maps for the later tests.
        ShadowCamera.clearCameraInfo();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void flashPhotoAndSwitchDriveTheCamera() throws Exception {
        home = Robolectric.buildActivity(WowoHomeActivity.class).setup();
        ViewPager pager = home.get().findViewById(R.id.home_view_pager);
        ScanFragment scan = (ScanFragment) ((SessionScanPagerAdapter) pager.getAdapter()).getCachedFragment(1);
        ScanPresenter presenter = (ScanPresenter) field(scan, "cameraController");
        SurfaceView surface = scan.getView().findViewById(R.id.surface);
        presenter.surfaceCreated(surface.getHolder());
        presenter.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        // The preview rebuild that surfaceChanged posts to a worker turns the flash off: let it
        // end (it builds the sticker filter after that) before the flash is set and read here.
        for (int i = 0; i < 250 && field(presenter, "stickerFilter") == null; i++) {
            Thread.sleep(20);
        }
        Camera back = (Camera) field(field(presenter, "camera"), "camera");
        // The back camera has a flash.
        Camera.Parameters params = back.getParameters();
        shadowOf(params).setSupportedFlashModes("off", "on", "auto", "torch");
        back.setParameters(params);

        // Flash: the scan start's reset sets auto flash on a camera with a flash.
        scan.resetCameraState();
        assertEquals("auto", back.getParameters().getFlashMode());

        // Photo: with storage mounted, the shot is written to a new photo file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        scan.onTakePhoto();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File((String) field(presenter, "photoPath")).exists());

        // Switch camera: the button opens the front camera, id 1 (switches within 1 s are ignored).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        scan.getView().findViewById(R.id.switch_camera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(((FilterRenderer) field(presenter, "camera")).isFrontCamera());
    }
}
