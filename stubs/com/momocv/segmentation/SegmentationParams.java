// Stand-in for the native momocv SDK (not served): person segmentation settings.
package com.momocv.segmentation;

import com.momocv.BaseParams;

public class SegmentationParams extends BaseParams {
    public boolean reset_;
    public boolean debug_on_;
}
