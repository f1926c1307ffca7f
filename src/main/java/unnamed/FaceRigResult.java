/*
 * Wraps a FaceRigInfo and exposes its return state, scores, feature bytes and mean state; the
 * constructor supplies an empty info so the getters work before one is set.
 */
package unnamed;

import com.momocv.facerig.FaceRigInfo;

public class FaceRigResult {

    public FaceRigInfo faceRigInfo;

    public FaceRigResult() {
        faceRigInfo = new FaceRigInfo();
    }

    public void setFaceRigInfo(FaceRigInfo faceRigInfo) {
        this.faceRigInfo = faceRigInfo;
    }

    public int getRetState() {
        return faceRigInfo.ret_state_;
    }

    public float[] getFacerigScores() {
        return faceRigInfo.facerig_scores_;
    }

    public byte[] getFacerigFeature() {
        return faceRigInfo.facerig_feature_;
    }

    public int getMeanState() {
        return faceRigInfo.mean_state_;
    }
}
