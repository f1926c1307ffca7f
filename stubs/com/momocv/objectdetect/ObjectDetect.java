// Stand-in for the native momocv SDK (not served): object detector. Without the native model nothing is detected: boxes_ is set empty.
package com.momocv.objectdetect;

import com.momocv.MMBox;
import com.momocv.MMFrame;

import java.io.File;

public class ObjectDetect {
    private boolean loaded;

    public boolean LoadModel(String path) {
        loaded = path != null && new File(path).isFile();
        return loaded;
    }

    public boolean LoadModel(byte[] model) {
        loaded = model != null && model.length > 0;
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, ObjectDetectParams params, ObjectDetectInfo info) {
        if (info != null) {
            info.boxes_ = new MMBox[0];
        }
        return loaded;
    }

    public void Release() {
        loaded = false;
    }
}
