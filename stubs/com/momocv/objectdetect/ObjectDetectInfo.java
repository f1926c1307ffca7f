// Stand-in for the native momocv SDK (not served): objects found in one frame.
package com.momocv.objectdetect;

import com.momocv.MMBox;

public class ObjectDetectInfo {
    public MMBox[] boxes_;
}
