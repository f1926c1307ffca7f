// Stand-in for the native momocv SDK (not served): a loaded image as a frame.
package com.momocv.imgloader;

import com.momocv.MMFrame;

public class ImageLoaderInfo {
    public float scale_ratio_;
    public MMFrame mmframe_;
}
