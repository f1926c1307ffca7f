// Stand-in for the native momocv SDK (not served): one face found by FaceScanner.
package com.momocv.facescanner;

import com.momocv.SingleFaceInfo;

public class SingleScannerInfo extends SingleFaceInfo {
    public int face_id_;
    /** 0 = frontal face, else the turn (1 left, 2 right, 3 up, 4 down). */
    public int facepose_type_;
    public float[] stable_face_bounds_;
    public float[] orig_landmarks_96_;
    public float[] orig_landmarks_137_;
}
