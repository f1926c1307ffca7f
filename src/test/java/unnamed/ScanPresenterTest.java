package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.listener.OnScanListener;
import com.lanrerix.basedataobjectbox.base.util.ObjectBoxUtils;
import com.talvetra.framework.base.BaseActivity;
import com.talvetra.framework.base.WowoBaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

/**
 * J12 live scan, camera half: the home scan presenter opens the camera the way ScanFragment starts
 * it and hands preview frames to the face engine; the face found reaches the scan listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WowoBaseApplication.class)
public class ScanPresenterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        ObjectBoxUtils.close();
    }

    @Test
    public void previewFramesReachTheFaceEngineAndTheFaceReachesTheListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FaceFrames.setUp(app, folder.newFolder());
        ObjectBoxUtils.init(app);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SurfaceView surfaceView = new SurfaceView(activity);
        ScanPresenterView view = (ScanPresenterView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ScanPresenterView.class},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.TRUE : null);

        ScanPresenter presenter = new ScanPresenter(view, activity, surfaceView);
        final List<MNImage> scanned = new ArrayList<>();
        presenter.setScanListener(new OnScanListener() {
            @Override
            public void onScanner(MNImage image) {
                scanned.add(image);
            }

            @Override
            public void onScanBitmap(MNImage image) {
            }
        });
        // ScanFragment's order once the surface is there: reset, open the camera, rebuild filters
        presenter.surfaceCreated(surfaceView.getHolder());
        presenter.resetState();
        assertTrue(presenter.isActive());
        presenter.stopPreview();

        Camera camera = (Camera) field(field(presenter, "camera"), "camera");
        // the scan config is 1280x720; the first frame is skipped and the rebuild runs on a worker
        byte[] frame = FaceFrames.nv21(1280, 720, 400, 200, 320, 7, 0);
        for (int i = 0; i < 100 && scanned.isEmpty(); i++) {
            shadowOf(camera).invokePreviewCallback(frame);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, scanned.get(0).faces.size());
        assertNotNull(scanned.get(0).faces.get(0).features);
        presenter.onDestroy();
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
