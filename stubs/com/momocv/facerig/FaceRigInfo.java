// Stand-in for the native momocv SDK (not served): face rig (expression tracking) result.
package com.momocv.facerig;

import com.momocv.SingleFaceInfo;

public class FaceRigInfo {
    public SingleFaceInfo[] facesinfo_;
    public int ret_state_;
    public float[] facerig_scores_;
    public byte[] facerig_feature_;
    public int mean_state_;
}
