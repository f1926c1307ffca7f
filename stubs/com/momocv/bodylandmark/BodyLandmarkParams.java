// Stand-in for the native momocv SDK (not served): body landmark settings.
package com.momocv.bodylandmark;

import com.momocv.BaseParams;

public class BodyLandmarkParams extends BaseParams {
    public boolean use_tracking_;
}
