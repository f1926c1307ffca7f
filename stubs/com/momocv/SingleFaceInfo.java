// Stand-in for the native momocv SDK (not served): one detected face. Rects are
// {left, top, right, bottom} in the shown (rotated/mirrored) picture; landmarks hold all x values
// first, then all y values; euler angles are {pitch, yaw, roll} in degrees.
package com.momocv;

public class SingleFaceInfo {
    public float[] face_rect_;
    /** The face rect in the frame as given, before rotation / mirror. */
    public float[] orig_face_rect_;
    public float[] euler_angles_;
    public byte[] features_;
    /** 1 when the face is big and detailed enough for its features to be trusted, else 0. */
    public int features_quality_;
    public float feature_quality_score_;
    public int tracking_id_;
    public float face_prob_;
    public float[] landmarks_96_;
    public float[] landmarks_137_;
}
