// Stand-in for the native momocv SDK (not served): result of one registration frame.
package com.momocv.faceregister;

import com.momocv.videoprocessor.VideoInfo;

import java.util.HashMap;

public class RegisterInfo extends VideoInfo {
    /** Filled only on a frame processed with do_capture_ set, keyed by register type. */
    public HashMap<Integer, SingleRegisterInfo> register_infos_;
}
