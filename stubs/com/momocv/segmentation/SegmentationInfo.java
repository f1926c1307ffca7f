// Stand-in for the native momocv SDK (not served): the person mask of one frame, one byte per pixel (255 = person).
package com.momocv.segmentation;

public class SegmentationInfo {
    public byte[] mask_;
}
