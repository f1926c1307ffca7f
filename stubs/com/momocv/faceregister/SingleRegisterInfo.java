// Stand-in for the native momocv SDK (not served): a captured registration face.
package com.momocv.faceregister;

import com.momocv.SingleFaceInfo;

public class SingleRegisterInfo extends SingleFaceInfo {
    /** 0 front, 1 turned left, 2 turned right, 3 head up, 4 head down. */
    public int register_type_;
}
