// Stand-in for the native momocv SDK (not served): where the faces are for feature extraction.
package com.momocv.facefeatures;

import com.momocv.BaseParams;

public class FaceFeaturesParams extends BaseParams {
    public float[][] multi_euler_angles_;
    /** Per face 96 landmarks of the frame: 96 x values, then 96 y values. */
    public float[][] multi_landmarks_96_;
    public int[] multi_tracking_id_;
    public int big_features_version_;
    public boolean feature_strict_;
    public boolean constraint_euler_switch_;
    public float[] constraint_euler_angles_;
}
