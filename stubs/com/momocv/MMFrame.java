// Stand-in for the native momocv SDK (not served): one image frame handed to the detectors.
// format_ 17 = NV21 (luma plane first, step_ bytes a row), 4 = RGBA_8888 (4 bytes a pixel).
package com.momocv;

public class MMFrame {
    public int width_;
    public int height_;
    public int step_;
    public int format_;
    public byte[] data_ptr_;
    public int data_len_;
}
