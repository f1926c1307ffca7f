package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;

import com.core.glcore.config.Size;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class FilterRendererTest {

    @Test
    public void openCameraHandsPreviewFramesToFrameProcessor() throws Exception {
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraConfig config = CameraConfig.create();
        config.setCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
        config.setPreviewSize(new Size(720, 1280));

        FilterRenderer renderer = new FilterRenderer();
        final List<byte[]> frames = new ArrayList<byte[]>();
        renderer.setFrameProcessor(new RecordCallbacks.FrameProcessorCallback() {
            @Override
            public VideoProcessState processFrame(byte[] data, long timestamp) {
                frames.add(data);
                return null;
            }
        });

        assertTrue(renderer.openCamera(activity, config));
        assertTrue(renderer.isFrontCamera());
        assertEquals(1, renderer.getStatus());
        // Front sensor at 270 on a portrait display: frames turn 270, and 90 back.
        assertEquals(270, renderer.getRotateDegree());
        assertEquals(90, renderer.getRestoreDegree());

        byte[] nv21 = new byte[]{1, 2, 3, 4, 5, 6};
        Shadows.shadowOf(openCamera(renderer)).invokePreviewCallback(nv21);
        assertEquals(1, frames.size());
        assertArrayEquals(nv21, frames.get(0));

        // Switching opens the back camera; its frames reach the same processor.
        renderer.switchCamera(activity);
        assertFalse(renderer.isFrontCamera());
        assertEquals(90, renderer.getRotateDegree());
        Shadows.shadowOf(openCamera(renderer)).invokePreviewCallback(nv21);
        assertEquals(2, frames.size());

        renderer.release();
        assertEquals(-1, renderer.getStatus());
    }

    @Test
    public void openCameraWithoutCameraFailsAndTellsErrorListener() {
        final List<String> errors = new ArrayList<String>();
        FilterRenderer renderer = new FilterRenderer();
        renderer.setErrorListener(new RecordCallbacks.ErrorListener() {
            @Override
            public void onError(int what, int extra, String message) {
                errors.add(message);
            }
        });

        assertFalse(renderer.start(null, CameraConfig.create()));
        assertEquals(1, errors.size());
        assertEquals(-1, renderer.getStatus());
    }

    private static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    private static Camera openCamera(FilterRenderer renderer) throws Exception {
        Field field = FilterRenderer.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(renderer);
    }
}
