// Stand-in for the native momocv SDK (not served): faces of one scanned frame, by tracking id.
package com.momocv.facescanner;

import com.momocv.videoprocessor.VideoInfo;

import java.util.HashMap;

public class ScannerInfo extends VideoInfo {
    public HashMap<Integer, SingleScannerInfo> scanner_infos_;
}
