package com.dorviria.scan.listener;

import com.dorviria.scan.bean.MNImage;

/**
 * Results of MScanManager: onScanner for camera frames, onScanBitmap for still images. A null
 * image means no face was found or the frame was rejected.
 */
public interface OnScanListener {

    void onScanner(MNImage image);

    void onScanBitmap(MNImage image);
}
