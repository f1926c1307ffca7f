// Stand-in for the native momocv SDK (not served): one detected face. Rects are
// {left, top, right, bottom} in the shown (rotated/mirrored) picture; landmarks hold all x values
// first, then all y values; euler angles are {pitch, yaw, roll} in degrees.
package com.momocv;

public class SingleFaceInfo {
    public int quality_;
    public float orig_face_rotate_degree_2d_;
    public float face_rotate_degree_2d_;
    public float[] orig_landmarks_68_;
    public float[] orig_landmarks_96_;
    public float[] orig_landmarks_104_;
    public float[] orig_landmarks_137_;
    public float[] landmarks_68_;
    public float[] landmarks_104_;
    public float[] camera_matrix_;
    public float[] rotation_matrix_;
    public float[] rotation_vector_;
    public float[] translation_vector_;
    public float[] projection_matrix_;
    public float[] modelview_matrix_;
    public float[] projection_matrix_opengl_;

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
