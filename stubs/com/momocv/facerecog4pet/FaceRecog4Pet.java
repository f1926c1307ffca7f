// Stand-in for the native momocv SDK (not served): pet face recognition. Without the native model no pet face is
// found: ret_state_ stays -1 and there is no feature.
package com.momocv.facerecog4pet;

import com.momocv.MMFrame;
import com.momocv.videoprocessor.VideoParams;

public class FaceRecog4Pet {
    private boolean loaded;

    public boolean LoadModel(byte[] proj, byte[] anno, byte[] symbol) {
        loaded = proj != null && proj.length > 0;
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, VideoParams params, FaceRecog4PetInfo info) {
        if (info != null) {
            info.ret_state_ = -1;
        }
        return loaded && frame != null;
    }

    public byte[] getFeature() {
        return null;
    }

    public void Release() {
        loaded = false;
    }
}
