// Stand-in for the native momocv SDK (not served): result of one processed frame.
package com.momocv.videoprocessor;

import com.momocv.SingleFaceInfo;

public class VideoInfo {
    public SingleFaceInfo[] facesinfo_;
}
