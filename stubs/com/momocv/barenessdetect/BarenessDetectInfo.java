// Stand-in for the native momocv SDK (not served): result of BarenessDetect (1 = bare).
package com.momocv.barenessdetect;

public class BarenessDetectInfo {
    public int ret_state_;
}
