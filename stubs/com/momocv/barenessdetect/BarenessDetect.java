// Stand-in for the native momocv SDK (not served): bareness (nudity) detector. Without the native model no frame is
// found bare: ret_state_ stays 0.
package com.momocv.barenessdetect;

import com.momocv.BaseParams;
import com.momocv.MMFrame;

public class BarenessDetect {
    private boolean loaded;

    public boolean LoadModel(byte[] model) {
        loaded = model != null && model.length > 0;
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, BaseParams params, BarenessDetectInfo info) {
        if (!loaded || frame == null || info == null) {
            return false;
        }
        info.ret_state_ = 0;
        return true;
    }

    public void Release() {
        loaded = false;
    }
}
