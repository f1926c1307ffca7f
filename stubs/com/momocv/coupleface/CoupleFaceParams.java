// Stand-in for the native momocv SDK (not served): couple check settings.
package com.momocv.coupleface;

import com.momocv.videoprocessor.VideoParams;

public class CoupleFaceParams extends VideoParams {
    public boolean cpfacedetect_switch_;
}
