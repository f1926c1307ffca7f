package com.talvetra.wowo.home;

import static com.lanrerix.wowochat.ChatListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;

import com.dorviria.scan.FaceFrames;
import com.google.gson.Gson;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.WowoBaseApplication;
import com.talvetra.framework.bean.UserBean;
import com.talvetra.stubserver.ImStubServer;
import com.talvetra.wowo.R;
import com.talvetra.wowo.home.view.WowoHomeActivity;
import com.talvetra.wowo.Launcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.time.Duration;

import mmimage.MNImageOuterClass;
import unnamed.HistoryManager;
import unnamed.ScanPresenter;
import unnamed.SessionScanPagerAdapter;

/**
 * J12 live scan from home: a face in the camera's frames on the scan page goes to the IM stand-in as a
 * FACE request; its answer names the person, who becomes the scan result (and the newest entry
 * of the scan history).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class HomeLiveScanTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ImStubServer im;

    @Before
    public void setUp() throws Exception {
        im = new ImStubServer();
        im.start(0);
        im.useForApp();
        im.addSession("sid-me", "1002");
        // The stand-in's matcher for this test: any face that came with features is Ann.
        im.setFaceMatcher(req -> {
            try {
                MNImageOuterClass.Face face = MNImageOuterClass.PostData.parseFrom(req).getImgs(0).getFaces(0);
                return !face.getFeatures().isEmpty()
                        ? "[{\"trackId\":" + face.getTrackId() + ",\"uniqueTrackId\":\"" + face.getUniqueTrackId()
                        + "\",\"people\":[{\"user\":{\"base\":{\"wowoId\":\"1001\",\"nickName\":\"Ann\"}}}]}]"
                        : "[]";
            } catch (Exception e) {
                return "[]";
            }
        });
        WowoBaseApplication app = (WowoBaseApplication) RuntimeEnvironment.getApplication();
        FaceFrames.setUp(app, folder.newFolder());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ObjectBoxUtils.init(app);
        ObjectBoxUtils.initUserBoxStore(app, "1002");
        app.initSession();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        Launcher.createBoundServices();
        app.onUserLogin(new Gson().fromJson("{\"sessionId\":\"sid-me\",\"user\":{\"base\":{\"wowoId\":\"1002\"}}}", UserBean.class));
        waitFor(() -> im.isOnline("1002"));
    }

    private ActivityController<WowoHomeActivity> homeController;

    @After
    public void tearDown() throws Exception {
        if (homeController != null) {
            homeController.pause().stop().destroy();
        }
        Launcher.close();
        im.close();
        ObjectBoxUtils.close();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void aFaceOnTheScanPageIsRecognisedThroughTheImServer() throws Exception {
        homeController = Robolectric.buildActivity(WowoHomeActivity.class).setup();
        WowoHomeActivity home = homeController.get();
        ViewPager pager = home.findViewById(R.id.home_view_pager);
        ScanFragment scan = (ScanFragment) ((SessionScanPagerAdapter) pager.getAdapter()).getCachedFragment(1);
        // The system creates the camera surface; then preview frames with a face come in.
        ScanPresenter camera = (ScanPresenter) field(scan, "cameraController");
        SurfaceView surface = scan.getView().findViewById(R.id.surface);
        camera.surfaceCreated(surface.getHolder());
        camera.surfaceChanged(surface.getHolder(), 0, 720, 1280);
        Camera device = (Camera) field(field(camera, "camera"), "camera");
        byte[] frame = FaceFrames.nv21(1280, 720, 400, 200, 320, 7, 0);
        for (int i = 0; i < 150 && HistoryManager.getHistory().isEmpty(); i++) {
            shadowOf(device).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        waitFor(() -> !HistoryManager.getHistory().isEmpty());
        assertEquals("1001", HistoryManager.getHistory().get(0).wowoId);
        assertEquals("Ann", HistoryManager.getHistory().get(0).nickName);
    }
}
