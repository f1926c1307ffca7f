package com.dorviria.scan.fun;

import android.graphics.Bitmap;

import com.dorviria.scan.FaceFrames;
import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.bean.MNImage;
import com.dorviria.scan.config.MRegisterScanConfig;
import com.dorviria.scan.listener.OnScanListener;
import com.talvetra.wwutil.DisplayUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Faces and features in camera frames and in a still image.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceScanTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<MNImage> scanned = new ArrayList<>();
    private final List<MNImage> stills = new ArrayList<>();
    private MScanManager manager;

    @Before
    public void setUp() throws Exception {
        FaceFrames.setUp(RuntimeEnvironment.getApplication(), folder.newFolder());
        manager = new MScanManager();
        manager.bindScanListener(new OnScanListener() {
            @Override
            public void onScanner(MNImage image) {
                scanned.add(image);
            }

            @Override
            public void onScanBitmap(MNImage image) {
                stills.add(image);
            }
        });
    }

    private static MRegisterScanConfig backCamera(int w, int h) {
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.width = w;
        config.height = h;
        config.rotateDegree = 0;
        config.isFrontCamera = false;
        config.isNeedDecodeBitamp = false;
        return config;
    }

    @Test
    public void cameraFrameGivesTheFaceItsScreenRectAndFeatures() {
        manager.processVideoFrameBuffer(backCamera(160, 120), FaceFrames.nv21(160, 120, 48, 30, 48, 7, 0));

        MNFace face = scanned.get(0).faces.get(0);
        assertEquals(1, scanned.get(0).faces.size());
        assertNotNull(face.features);
        assertEquals(1, face.features_quality_);
        assertTrue(face.meanFace);
        // frame x scales by screen width / frame height, y by screen height / frame width
        float sx = DisplayUtils.getScreenWidth() / 120f;
        float sy = DisplayUtils.getScreenHeight() / 160f;
        assertEquals(48 * sx, face.faceRect.left, 0.01f);
        assertEquals(30 * sy, face.faceRect.top, 0.01f);
        assertEquals(96 * sx, face.faceRect.right, 0.01f);
    }

    @Test
    public void aFaceKeepsItsTrackAcrossFramesAndAFrameWithoutFaceReportsNull() {
        MRegisterScanConfig config = backCamera(160, 120);
        manager.processVideoFrameBuffer(config, FaceFrames.nv21(160, 120, 48, 30, 48, 7, 0));
        manager.processVideoFrameBuffer(config, FaceFrames.nv21(160, 120, 51, 33, 48, 7, 0));
        manager.processVideoFrameBuffer(config, FaceFrames.nv21(160, 120, 0, 0, 0, 7, 0));

        assertEquals(scanned.get(0).faces.get(0).uniqueTrackId, scanned.get(1).faces.get(0).uniqueTrackId);
        assertEquals(8, scanned.get(0).faces.get(0).uniqueTrackId.length());
        assertNull(scanned.get(2));
    }

    @Test
    public void stillImageFeaturesMatchTheSameFaceOnlyAboveTheCacheThreshold() {
        com.dorviria.cluster.FaceFeatureExtractor stills = new com.dorviria.cluster.FaceFeatureExtractor();
        byte[] a1 = stills.extractFeatures(FaceFrames.bitmap(200, 160, 40, 40, 64, 1));
        byte[] a2 = stills.extractFeatures(FaceFrames.bitmap(200, 160, 104, 88, 64, 1));
        byte[] b = stills.extractFeatures(FaceFrames.bitmap(200, 160, 40, 40, 64, 2));

        assertTrue(Arrays.equals(a1, a2));
        assertFalse(Arrays.equals(a1, b));
        FaceFeatureExtractor features = FaceFeatureExtractor.getInstance();
        float same = features.compareFeatures(features.extractFeatures(a1), features.extractFeatures(a2));
        float other = features.compareFeatures(features.extractFeatures(a1), features.extractFeatures(b));
        // MScanManager takes a cached face as the same person above 0.45
        assertTrue(same > 0.45f);
        assertTrue(other < 0.45f);
    }

    @Test
    public void stillImageScanFindsTheFaceAndRejectsAConfigOfAnotherSize() {
        Bitmap photo = FaceFrames.bitmap(200, 160, 40, 40, 64, 3);
        MRegisterScanConfig config = MRegisterScanConfig.obtain();
        config.width = 200;
        config.height = 160;
        config.isNeedDecodeBitamp = false;
        manager.processScanBitmap(config, photo);
        config.width = 100;
        manager.processScanBitmap(config, photo);

        assertEquals(40f, stills.get(0).faces.get(0).faceRect.left, 0.01f);
        assertEquals(104f, stills.get(0).faces.get(0).faceRect.right, 0.01f);
        assertNull(stills.get(1));
    }
}
