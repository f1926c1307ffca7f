// Stand-in for the native momocv SDK (not served): face rig (expression tracking). Holds no native model.
package com.momocv.facerig;

public class FaceRig {
    public void Release() {
    }
}
