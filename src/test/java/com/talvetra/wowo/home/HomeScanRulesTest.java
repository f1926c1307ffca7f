package com.talvetra.wowo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.core.glcore.config.Size;
import com.dorviria.scan.bean.MNImage;
import com.talvetra.wowo.util.CameraSizeUtil;
import com.talvetra.wowo.util.FacePicsToString;
import com.talvetra.wwutil.preference.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.OrientationManager;

/**
 * Rules the live scan rests on: the phone's rotation sent to the camera, the camera sizes it
 * remembers, and the image ids paired with the scanned images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeScanRulesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a fresh process's OrientationManager: a screen an earlier test left open may still hold the old one
        Field instance = OrientationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppUtils.setAppContext(app);
    }

    /** Sends one accelerometer reading that OrientationEventListener reads as the given angle. */
    private static void tilt(SensorManager sm, int degrees) {
        double r = Math.toRadians(degrees);
        SensorEvent event = SensorEventBuilder.newBuilder()
                .setSensor(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{(float) (-9.81 * Math.sin(r)), (float) (9.81 * Math.cos(r)), 0f})
                .build();
        shadowOf(sm).sendSensorEventToListeners(event);
    }

    @Test
    public void rotationSnapsToQuarterTurnsAndWaitsFor45Degrees() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        final List<Integer> reported = new ArrayList<>();
        Object key = new Object();
        OrientationManager.getInstance().register(key, new OrientationManager.OrientationCallback() {
            @Override
            public void onRotationChanged(Rotation rotation) {
                reported.add(rotation.getDegrees());
            }
        });
        try {
            tilt(sm, 80);   // 80 -> 90, 80 degrees from the start: reported
            tilt(sm, 100);  // still 90: nothing
            tilt(sm, 40);   // would be 0, but only 40 degrees from 80: held back
            tilt(sm, 20);   // 60 degrees from 80: back to 0
            tilt(sm, 200);  // the upper half snaps early: 200 -> 270
        } finally {
            OrientationManager.getInstance().unregister(key);
        }
        assertEquals(Arrays.asList(90, 0, 270), reported);
    }

    @Test
    public void storedCameraSizesAreReadBackWithoutTheCamera() {
        List<Size> sizes = Arrays.asList(new Size(1280, 720), null, new Size(640, 480));
        String stored = CameraSizeUtil.getSizesString(sizes);
        assertEquals("1280x720\n640x480\n", stored);
        assertNull(CameraSizeUtil.getSizesString(new ArrayList<Size>()));
        assertNull(CameraSizeUtil.parseSizeList(""));

        // A malformed line is dropped; the stored list is used as it is, no camera is asked.
        PreferenceUtil.saveSystemPreference("camera_support_sizes", stored + "12x\nabcx9\n");
        List<Size> read = CameraSizeUtil.getCameraSupportSizeList();
        assertEquals(2, read.size());
        assertEquals(1280, read.get(0).getWidth());
        assertEquals(480, read.get(1).getHeight());
    }

    @Test
    public void uploadedImageIdsArePairedWithTheImagesInOrder() throws Exception {
        assertNull(FacePicsToString.getPicsMessage(new ArrayList<String>(), Arrays.asList(new MNImage())));
        List<MNImage> images = Arrays.asList(new MNImage(), new MNImage());
        String json = FacePicsToString.getPicsMessage(Arrays.asList("a", "b", "c"), images);
        JSONArray imgs = new JSONObject(json).getJSONArray("imgs");
        assertEquals(2, imgs.length());
        assertEquals("a", imgs.getJSONObject(0).getString("imgId"));
        assertEquals("b", imgs.getJSONObject(1).getString("imgId"));
    }
}
