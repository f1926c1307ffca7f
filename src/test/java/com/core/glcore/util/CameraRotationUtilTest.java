package com.core.glcore.util;

import static org.junit.Assert.assertEquals;

import com.core.glcore.config.Size;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Settings2;

/** The preview/record size fitted to the camera frame (rotation, aspect, 16-alignment). */
@RunWith(RobolectricTestRunner.class)
public class CameraRotationUtilTest {

    @Test
    public void computeFitSizeSwapsFrameSidesForPortraitRotation() {
        Settings2 s = new Settings2();
        s.frameWidth = 1280;
        s.frameHeight = 720;
        s.targetWidth = 720;
        s.targetHeight = 720;
        assertEquals(new Size(720, 720), CameraRotationUtil.computeFitSize(s, 90));
        // Unrotated, the 720 high frame limits a square target to 720x720 as well, but a wide
        // target is limited by the height ratio.
        s.targetWidth = 1920;
        s.targetHeight = 1080;
        assertEquals(new Size(1280, 720), CameraRotationUtil.computeFitSize(s, 0));
    }

    @Test
    public void scaleToFitAligned16RoundsBothSidesDown() {
        Size fitted = CameraRotationUtil.scaleToFitAligned16(new Size(700, 1000), new Size(350, 500), 90);
        // Rotated input is 1000x700; the smaller ratio (1.4 against 2.86) gives 490x700, aligned
        // down to multiples of 16.
        assertEquals(new Size(480, 688), fitted);
    }
}
