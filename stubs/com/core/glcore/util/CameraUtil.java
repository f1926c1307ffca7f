// Stand-in for the glcore SDK (com.core.glcore.util.CameraUtil): the largest size of the output's
// aspect ratio that fits in the (rotated) camera preview, optionally aligned down to 16.
package com.core.glcore.util;

import com.core.glcore.config.Size;

public class CameraUtil {

    public static Size rescalAspectRatio(Size preview, int cameraRotation, Size output, boolean align16) {
        int srcW = preview.getWidth();
        int srcH = preview.getHeight();
        if (cameraRotation == 90 || cameraRotation == 270) {
            srcW = preview.getHeight();
            srcH = preview.getWidth();
        }
        float ratio = Math.min(srcW * 1.0f / output.getWidth(), srcH * 1.0f / output.getHeight());
        int w = (int) (output.getWidth() * ratio);
        int h = (int) (output.getHeight() * ratio);
        if (align16) {
            w = w >> 4 << 4;
            h = h >> 4 << 4;
        }
        return new Size(w, h);
    }
}
