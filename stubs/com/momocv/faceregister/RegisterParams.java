// Stand-in for the native momocv SDK (not served): registration settings.
package com.momocv.faceregister;

import com.momocv.FaceParams;

public class RegisterParams extends FaceParams {
    public int capture_type_;
    public boolean do_capture_;
}
