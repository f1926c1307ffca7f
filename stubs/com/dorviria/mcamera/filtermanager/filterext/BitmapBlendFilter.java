// Stand-in for the mcamera SDK (not served): blends an overlay bitmap over the frame.
package com.dorviria.mcamera.filtermanager.filterext;

import android.graphics.Bitmap;

import project.android.imageprocessing.filter.BasicFilter;

public class BitmapBlendFilter extends BasicFilter {
    private Bitmap blendBitmap;
    private String blendType;

    public void setBlendBitmap(Bitmap bitmap) {
        blendBitmap = bitmap;
    }

    public void setBlendType(String blendType) {
        this.blendType = blendType;
    }
}
