// Stand-in for the native momocv SDK (not served): result of one processed frame.
package com.momocv.videoprocessor;

import com.momocv.SingleFaceInfo;

public class VideoInfo {
    public com.momocv.videoprocessor.FaceAttribute[] faces_attributes_;
    public float[] src_warp_points_;
    public float[] dst_warp_points_;

    public SingleFaceInfo[] facesinfo_;
}
