package com.dorviria.scan.fun;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.bean.MNRegisterStep;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.listener.OnRegisterListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Registration over a guided sequence of front camera frames, and the checks it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class MRegisterManagerTest {

    private static final int W = 160;
    private static final int H = 120;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private List<MNImage> finished;
    private MRegisterManager manager;
    private MRegisterScanConfig config;

    @Before
    public void setUp() throws Exception {
        FaceFrames.setUp(RuntimeEnvironment.getApplication(), folder.newFolder());
        manager = new MRegisterManager();
        manager.bindRegisterListener(new OnRegisterListener() {
            public void onErrorFactRect(int rectResult, int quality) { events.add("rect" + rectResult); }
            public void onNoFace() { events.add("noFace"); }
            public void onNoFrontFace() { events.add("noFront"); }
            public void onNoUnFrontFace() { events.add("noUnfront"); }
            public void onRect(float[] faceRect, float[] eulerAngles) { }
            public void onStepFrontStart() { events.add("frontStart"); }
            public void onStepFrontEnd(List<MNImage> images) { events.add("frontEnd" + images.size()); }
            public void onStepSideStart() { events.add("sideStart"); }
            public void onStepLeftEnd(MNImage image) { events.add("side"); }
            public void onStepRightEnd(MNImage image) { events.add("side"); }
            public void onStepTopEnd(MNImage image) { events.add("side"); }
            public void onStepBottomEnd(MNImage image) { events.add("side"); }
            public void onFinish(List<MNImage> images) { finished = images; }
        });
        // front camera, 90 degrees, as the sign-up screen uses it
        config = MRegisterScanConfig.obtain();
        config.width = W;
        config.height = H;
        manager.reset();
    }

    private void frames(int count, int turn, int x, MNRegisterStep step) {
        byte[] frame = FaceFrames.nv21(W, H, x, 36, 48, 11, turn);
        for (int i = 0; i < count; i++) {
            manager.processRegisterVideoFrameBuffer(config, frame, step);
        }
    }

    @Test
    public void fiveFrontAndFourTurnedFacesFinishTheRegistration() {
        frames(10, 0, 56, MNRegisterStep.MN_REGISTER_STEP_FRONT);
        for (int turn = 1; turn <= 4; turn++) {
            frames(2, turn, 56, MNRegisterStep.MN_REGISTER_STEP_UNFRONT);
        }

        assertTrue(events.contains("frontEnd5"));
        assertTrue(events.contains("sideStart"));
        assertEquals(9, finished.size());
        for (MNImage image : finished) {
            assertNotNull(image.faces.get(0).features);
            assertNotNull(image.bitmap);
        }
    }

    @Test
    public void offCentreFacesAreNotCapturedAndTurnedFacesDoNotCountAsFront() {
        frames(2, 0, 4, MNRegisterStep.MN_REGISTER_STEP_FRONT);
        assertEquals("noFace", events.get(events.size() - 1));

        frames(2, 1, 56, MNRegisterStep.MN_REGISTER_STEP_FRONT);
        assertEquals("noFront", events.get(events.size() - 1));
    }

    @Test
    public void aFaceOutsideTheGuideRectIsReported() {
        // guide rect in view coordinates, smaller than the face
        config.rightRect = new float[]{0, 0, 10, 10};
        frames(1, 0, 56, MNRegisterStep.MN_REGISTER_STEP_FRONT);
        assertEquals("rect1", events.get(events.size() - 1));
    }

    @Test
    public void aViewOtherThanTheScreenTakesTheFrontFaces() {
        // a preview view ten times the frame, its guide rect the whole view
        config.transWidth = H * 10;
        config.transHeight = W * 10;
        config.rightRect = new float[]{0, 0, H * 10, W * 10};
        frames(10, 0, 56, MNRegisterStep.MN_REGISTER_STEP_FRONT);
        assertTrue(events.toString(), events.contains("frontEnd5"));
    }
}
