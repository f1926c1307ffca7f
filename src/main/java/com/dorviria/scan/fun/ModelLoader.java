/*
 * Loads byte-array models into the native scanner, register, features and couple engines, with
 * retries. Each loader makes one attempt plus a retry count read from ModelLoadConfig, uses
 * DEFAULT_RETRY_COUNT when that count is negative, and returns on the first success. Every failure
 * ends in one log line and a false result.
 */
package com.dorviria.scan.fun;

import com.dorviria.scan.config.ModelLoadConfig;
import com.dorviria.scan.utils.DebugLog;
import com.momocv.coupleface.CoupleFace;
import com.momocv.facefeatures.FaceFeatures;
import com.momocv.faceregister.FaceRegister;
import com.momocv.facescanner.FaceScanner;

public class ModelLoader {

    /**
     * Retries used when the configured count is negative; two retries mean three attempts.
     */
    private static final int DEFAULT_RETRY_COUNT = 2;

    /**
     * Tries up to retry + 1 times; a configured count of 0 gives a single attempt, and a null
     * scanner fails without logging.
     */
    protected boolean loadScannerModel(FaceScanner scanner, byte[] model) {
        if (scanner == null) {
            return false;
        }
        int retry = ModelLoadConfig.getScannerRetryTime() < 0 ?
            DEFAULT_RETRY_COUNT : ModelLoadConfig.getScannerRetryTime();
        boolean sucess = false;
        // The bound is inclusive because the first attempt is not counted as a retry.
        for (int i = 0; i <= retry; i++) {
            sucess = scanner.LoadModel(model);
            if (sucess) {
                return true;
            }
        }
        logLoadError("FaceScanner.LoadModel");
        return false;
    }

    /**
     * Same retry loop as loadScannerModel, passing the device level through to the native load.
     */
    protected boolean loadScannerModelByMobileLevel(FaceScanner scanner,
                                                    byte[] model,
                                                    int level) {
        if (scanner == null) {
            return false;
        }
        int retry = ModelLoadConfig.getScannerRetryTime() < 0 ?
            DEFAULT_RETRY_COUNT : ModelLoadConfig.getScannerRetryTime();
        boolean sucess = false;
        for (int i = 0; i <= retry; i++) {
            sucess = scanner.LoadModelByMobileLevel(model, level);
            if (sucess) {
                return true;
            }
        }
        logLoadError("FaceScanner.LoadModelByMobileLevel");
        return false;
    }

    /**
     * Retries use the register-specific count from ModelLoadConfig.
     */
    protected boolean loadRegisterModel(FaceRegister register, byte[] model) {
        if (register == null) {
            return false;
        }
        int retry = ModelLoadConfig.getRegisterRetryTime() < 0 ?
            DEFAULT_RETRY_COUNT : ModelLoadConfig.getRegisterRetryTime();
        boolean sucess = false;
        for (int i = 0; i <= retry; i++) {
            sucess = register.LoadModel(model);
            if (sucess) {
                return true;
            }
        }
        logLoadError("FaceRegister");
        return false;
    }

    /**
     * Retries use the feature-parser count from ModelLoadConfig.
     */
    protected boolean loadFeaturesModel(FaceFeatures features,
                                        byte[] model) {
        if (features == null) {
            return false;
        }
        int retry = ModelLoadConfig.getFeatureParsserRetryTime() < 0 ?
            DEFAULT_RETRY_COUNT : ModelLoadConfig.getFeatureParsserRetryTime();
        boolean sucess = false;
        for (int i = 0; i <= retry; i++) {
            sucess = features.LoadModel(model);
            if (sucess) {
                return true;
            }
        }
        logLoadError("FaceFeatures");
        return false;
    }

    /**
     * All three feature blobs go into a single load call, so they are retried together.
     */
    protected boolean loadCoupleModel(CoupleFace coupleFace,
                                      byte[] basefeatures,
                                      byte[] lsbfeatures,
                                      byte[] couplefeatures) {
        if (coupleFace == null) {
            return false;
        }
        int retry = ModelLoadConfig.getCoupleParserRetryTime() < 0 ?
            DEFAULT_RETRY_COUNT : ModelLoadConfig.getCoupleParserRetryTime();
        boolean sucess = false;
        for (int i = 0; i <= retry; i++) {
            sucess = coupleFace.LoadModel(basefeatures, lsbfeatures, couplefeatures);
            if (sucess) {
                return true;
            }
        }
        logLoadError("CoupleFace");
        return false;
    }

    /**
     * Logs the name of the load that failed after its last attempt.
     */
    private void logLoadError(String tag) {
        DebugLog.logError("LoadModelError---->", tag,
            "has retried for ",
            DEFAULT_RETRY_COUNT, "times,but it is failed finally");
    }
}
