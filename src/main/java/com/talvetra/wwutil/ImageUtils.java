package com.talvetra.wwutil;

import android.graphics.RectF;

/**
 * Other names of the DisplayUtils rotation helpers.
 */
public class ImageUtils extends DisplayUtils {

    public static int exifToDegrees(int exifOrientation) {
        return getExifRotation(exifOrientation);
    }

    public static RectF rotateRect(RectF container, RectF rectShowing, int rotateDegree) {
        return rotateRectF(container, rectShowing, rotateDegree);
    }
}
