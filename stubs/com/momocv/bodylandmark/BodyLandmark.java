// Stand-in for the native momocv SDK (not served): body landmark model. Without the native model no person is found: multi_person_ is set empty.
package com.momocv.bodylandmark;

import com.momocv.MMFrame;
import com.momocv.MMJoint;

import java.io.File;

public class BodyLandmark {
    private boolean loaded;

    public boolean LoadModel(String path) {
        loaded = path != null && new File(path).isFile();
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, BodyLandmarkParams params, BodyLandmarkPostInfo info) {
        if (info != null) {
            info.multi_person_ = new MMJoint[0][];
        }
        return loaded;
    }

    public void Release() {
        loaded = false;
    }
}
