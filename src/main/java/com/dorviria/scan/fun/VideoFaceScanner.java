/*
 * Scans video frames for faces with two separate FaceScanner objects, each loaded with the same
 * detection model on first use. scanFrame drives the primary scanner and loads its model using the
 * mobileLevel of the call that loads it. scanFrameSecondary drives the second scanner through
 * plain loadScannerModel. Both scan methods lock the singleton, create their scanner when it is
 * null and keep it until release, which frees both and clears both load flags.
 */
package com.dorviria.scan.fun;

import com.dorviria.scan.config.ModelLoadConfig;
import com.dorviria.scan.utils.FileUtils;
import com.momocv.MMFrame;
import com.momocv.facescanner.FaceScanner;
import com.momocv.facescanner.ScannerInfo;
import com.momocv.videoprocessor.VideoParams;

public class VideoFaceScanner extends ModelLoader {

    private FaceScanner scanner;

    private FaceScanner secondScanner;

    private volatile boolean scannerLoaded;
    private volatile boolean secondScannerLoaded;

    private static class InstanceHolder {
        private static VideoFaceScanner INSTANCE = new VideoFaceScanner();
    }

    public static VideoFaceScanner getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private VideoFaceScanner() {
    }

    /**
     * resetScanner and resetScannerState both reset only the primary scanner; the secondary one is
     * cleared only by release.
     */
    public void resetScanner() {
        if (scanner != null) {
            scanner.Reset();
        }
    }

    public synchronized void release() {
        // release all model
        resetScanner();
        if (scanner != null) {
            scanner.Release();
            scanner = null;
        }
        if (secondScanner != null) {
            secondScanner.Release();
            secondScanner = null;
        }
        scannerLoaded = false;
        secondScannerLoaded = false;
    }


    public void resetScannerState() {
        if (scanner != null) {
            scanner.Reset();
        }
    }

    /**
     * mobileLevel matters only until the primary model loads; later values are ignored until
     * release clears scannerLoaded.
     */
    public synchronized boolean scanFrame(MMFrame mmFrame, VideoParams faceParams, int mobileLevel, ScannerInfo scannerInfo) {
        if (mmFrame == null) {
            throw new NullPointerException("MMFrame is null");
        }
        if (faceParams == null) {
            throw new NullPointerException("FaceParams is null");
        }
        if (scannerInfo == null) {
            throw new NullPointerException("ScannerInfo is null");
        }
        if (scanner == null) {
            scanner = new FaceScanner();
        }
        loadPrimaryModel(mobileLevel);
        return scanner != null && scanner.ProcessFrame(mmFrame, faceParams, scannerInfo);
    }

    public synchronized boolean scanFrameSecondary(MMFrame mmFrame, VideoParams faceParams, ScannerInfo scannerInfo) {
        if (mmFrame == null) {
            throw new NullPointerException("MMFrame is null");
        }
        if (faceParams == null) {
            throw new NullPointerException("FaceParams is null");
        }
        if (scannerInfo == null) {
            throw new NullPointerException("ScannerInfo is null");
        }
        if (secondScanner == null) {
            secondScanner = new FaceScanner();
        }
        loadSecondaryModel();
        return secondScanner != null && secondScanner.ProcessFrame(mmFrame, faceParams, scannerInfo);
    }


    /**
     * Called by scanFrame while it holds the lock. A null model read returns early with the flag
     * still false, so the next frame retries.
     */
    private void loadPrimaryModel(int mobileLevel) {
        if (scannerLoaded) {
            return;
        }
        byte[] fdModel = FileUtils.readBytesFromPathOrAsset(ModelLoadConfig.getFdModelPath(), "wowo_face_detect.fd-model");
        if (fdModel == null || scanner == null) {
            return;
        }
        loadScannerModelByMobileLevel(scanner, fdModel, mobileLevel);
        scannerLoaded = true;
    }

    /**
     * Same steps as loadPrimaryModel but without a mobile level, so the second scanner is loaded
     * independently of the first.
     */
    private void loadSecondaryModel() {
        if (secondScannerLoaded) {
            return;
        }
        byte[] fdModel = FileUtils.readBytesFromPathOrAsset(ModelLoadConfig.getFdModelPath(), "wowo_face_detect.fd-model");
        if (fdModel == null || secondScanner == null) {
            return;
        }
        loadScannerModel(secondScanner, fdModel);
        secondScannerLoaded = true;
    }

}
