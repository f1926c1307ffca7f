// Stand-in for the native momocv SDK (not served): detection settings. The stand-in reads
// max_faces_ and save_features_; the rest are kept so callers can set them.
package com.momocv;

public class FaceParams extends BaseParams {
    public float keypoints_stable_coef_;
    public float pose_stable_coef_;
    public boolean image_quality_controller_;
    public boolean npd_accelerate_;
    public boolean supper_stable_mode_;
    public double fov_;
    public double zFar_;
    public double zNear_;
    public String debug_output_;

    public int max_faces_ = 1;
    public boolean detect_single_frame_;
    public boolean save_features_;
    public boolean use_npd_;
    public boolean use_mix_;
    public boolean asynchronous_save_features_;
    public boolean asynchronous_face_detect_;
    public int pose_estimation_type_;
    public boolean feature_strict_;
    public int save_features_version_;
    public boolean debug_on_;
    public boolean do_facedect_corp_center_;
    public boolean track_switch_;
    public float focal_length_multiply_;
    public int extract_feature_id_;
    public int reset_feature_id_;
    public float[] constraint_euler_angles_;
}
