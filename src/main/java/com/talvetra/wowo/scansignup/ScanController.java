/*
 * Lets the screen drive the camera lifecycle and apply sticker masks without depending on the
 * presenter class.
 */
package com.talvetra.wowo.scansignup;

import com.dorviria.mcamera.mask.MaskModel;

public interface ScanController {
    void pauseCamera();

    void stopCamera();

    void startCamera();

    void releaseResources();

    void applyMask(MaskModel mask, boolean reset);

    boolean openCamera();

}
