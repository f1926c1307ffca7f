// Stand-in for the native momocv SDK (not served): video frame settings. Beauty/warp/expression
// switches belong to the renderer and are only kept.
package com.momocv.videoprocessor;

import com.momocv.FaceParams;

public class VideoParams extends FaceParams {
    public com.momocv.beauty.XCameraWarpLevelParams warp_level_group_;
    public boolean face_warp_gradual_switch_;

    public boolean beauty_switch_;
    public boolean skin_switch_;
    public boolean multifaces_switch_;
    public int warp_type_;
    public float warp_level1_;
    public float warp_level2_;
    public boolean expression_switch_;
    public boolean eye_classify_switch_;
    public int face_alignment_version_;
}
