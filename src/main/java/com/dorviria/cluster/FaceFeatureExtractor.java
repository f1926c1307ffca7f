/*
 * Turns a Bitmap into face feature bytes. It describes the bitmap's pixels as an MMFrame, sets the
 * scan up for one face on a single still frame with features saved, and runs the shared
 * VideoFaceScanner. It returns the features of the first usable face found, or null. The frame,
 * parameter and result objects are created once and overwritten by every call, so one instance
 * serves one call at a time.
 */
package com.dorviria.cluster;

import android.graphics.Bitmap;

import com.dorviria.scan.fun.VideoFaceScanner;
import com.dorviria.scan.utils.BitmapConverter;
import com.momocv.MMFrame;
import com.momocv.facescanner.ScannerInfo;
import com.momocv.facescanner.SingleScannerInfo;
import com.momocv.videoprocessor.VideoParams;

import java.util.HashMap;
import java.util.Map;

public class FaceFeatureExtractor {

    private MMFrame frame;
    private VideoParams videoParams;
    private ScannerInfo scannerInfo;

    public FaceFeatureExtractor() {
        initObjects();
    }

    private void initObjects() {
        frame = new MMFrame();
        videoParams = new VideoParams();
        scannerInfo = new ScannerInfo();
    }

    public byte[] extractFeatures(Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        //配置Frame的参数
        frame.width_ = bitmap.getWidth();
        frame.height_ = bitmap.getHeight();
        //argb,8888
        frame.format_ = 4;
        // Bytes per row at four bytes per pixel: a 100-pixel-wide bitmap gives a step of 400.
        frame.step_ = width * 4;

        //配置扫描参数
        videoParams.max_faces_ = 1;
        videoParams.rotate_degree_ = 0;
        videoParams.restore_degree_ = 0;
        videoParams.fliped_show_ = false;
        videoParams.detect_single_frame_ = true;
        videoParams.save_features_ = true;
        videoParams.use_npd_ = false;
        videoParams.asynchronous_save_features_ = false;

        // The frame points at this new byte array, and its length is taken from the array itself
        // rather than from width and height.
        byte[] data = BitmapConverter.toBytes(bitmap);
        frame.data_ptr_ = data;
        frame.data_len_ = data.length;

        //提取特征
        boolean result = VideoFaceScanner.getInstance().scanFrame(frame, videoParams, 2, scannerInfo);
        // A failed scan, or a result with no face entries, both give null; callers cannot tell
        // them apart.
        if (!result) {
            return null;
        }

        if (scannerInfo == null) {
            return null;
        }

        HashMap<Integer, SingleScannerInfo> scannerInfos = scannerInfo.scanner_infos_;
        if (scannerInfos == null || scannerInfos.isEmpty()) {
            return null;
        }

        // Each null entry is skipped; the first non-null entry's features are returned at once,
        // and which entry comes first is not fixed by HashMap ordering.
        for (Map.Entry<Integer, SingleScannerInfo> entry : scannerInfos.entrySet()) {
            SingleScannerInfo info = entry.getValue();
            if (info == null) {
                continue;
            }
            return info.features_;

        }
        return null;
    }

}
