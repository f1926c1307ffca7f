// Stand-in for the native momocv SDK (not served): result of a couple (two faces) check.
package com.momocv.coupleface;

import com.momocv.videoprocessor.VideoInfo;

import java.util.HashMap;

public class CoupleFaceInfo extends VideoInfo {
    /** 0 when exactly two faces were compared, 1 otherwise. */
    public int error_state_;
    public int face_num_;
    /** Similarity of the two faces, 0..100. */
    public int couple_like_score_;
    public float feature_eucledian_distance_;
    public HashMap<Integer, SinglePersonInfo> person_infos_;
}
