// Stand-in for the native momocv SDK (not served): person segmentation. Without the native model this marks every pixel brighter than the
// frame's mean luminance as foreground, so the mask follows the frame's content.
package com.momocv.segmentation;

import com.momocv.MMFrame;

public class Segmentation {
    private boolean loaded;

    public boolean LoadModel(byte[] model) {
        loaded = model != null && model.length > 0;
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, SegmentationParams params, SegmentationInfo info) {
        if (frame == null || info == null) {
            return false;
        }
        byte[] data = frame.data_ptr_;
        int n = frame.width_ * frame.height_;
        if (data == null || n <= 0) {
            return false;
        }
        n = Math.min(n, data.length);
        if (info.mask_ == null || info.mask_.length < n) {
            info.mask_ = new byte[n];
        }
        long sum = 0;
        for (int i = 0; i < n; i++) {
            sum += data[i] & 0xff;
        }
        int mean = (int) (sum / n);
        for (int i = 0; i < n; i++) {
            info.mask_[i] = (byte) ((data[i] & 0xff) > mean ? 255 : 0);
        }
        return true;
    }

    public void Release() {
        loaded = false;
    }
}
