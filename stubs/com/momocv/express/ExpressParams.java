// Stand-in for the native momocv SDK (not served): expression detection settings.
package com.momocv.express;

import com.momocv.BaseParams;

public class ExpressParams extends BaseParams {
    public float[][] orig_face_rect_;
    public float[][] origin_landmarks96_;
}
