// Stand-in for the mcamera SDK (not served): draws a face image through a mask bitmap over the
// face landmarks; it keeps what it is given, the frame passes through.
package com.dorviria.mcamera.mask;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class FacialMaskFilter extends BasicFilter {
    private Bitmap bitmapImage;
    private Bitmap maskBitmap;
    private int imageWidth;
    private int imageHeight;
    private float[] landmarks;
    private boolean useFacialMask;

    public void setBitmapImage(Bitmap bitmap) {
        bitmapImage = bitmap;
    }

    public void setMaskBitmap(Bitmap bitmap) {
        maskBitmap = bitmap;
    }

    public void setImageWidthAndHeight(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    public void setLandmarks(float[] landmarks) {
        this.landmarks = landmarks;
    }

    public void setUseFacialMask(boolean use) {
        useFacialMask = use;
    }
}
