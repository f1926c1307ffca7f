/*
 * Runs face registration, frame scanning and feature extraction or comparison through one lazily
 * created engine that owns a FaceRegister, a FaceScanner and a FaceFeatures object. Each public
 * operation locks the engine, loads the model it needs on first use, then forwards to the native
 * object's ProcessFrame, ExtractFeatures or CompareFeatures. One processor model feeds both the
 * register and the scanner, so the first register or scan call loads both; the feature model is
 * loaded separately. Model locations come from static paths that fall back to bundled assets when
 * empty. release drops the shared instance so getInstance builds a new one.
 */
package com.dorviria.scan.fun;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorviria.scan.app.MAppContext;
import com.dorviria.scan.utils.FileUtils;
import com.dorviria.scan.utils.StreamUtils;
import com.momocv.MMFrame;
import com.momocv.facefeatures.FaceFeatures;
import com.momocv.faceregister.FaceRegister;
import com.momocv.faceregister.RegisterInfo;
import com.momocv.faceregister.RegisterParams;
import com.momocv.facescanner.FaceScanner;
import com.momocv.facescanner.ScannerInfo;
import com.momocv.videoprocessor.VideoParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FaceEngine {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed engine
     * to other threads.
     */
    private static volatile FaceEngine instance;

    /**
     * These flags are set only after LoadModel returns; a caught read failure leaves them false,
     * so the next call tries again.
     */
    private volatile boolean processorLoaded;
    private volatile boolean featureLoaded;

    private FaceRegister register;
    private FaceScanner scanner;
    private FaceFeatures features;

    /**
     * Static, and read only while a model is not yet loaded, so set these before the first
     * operation or after release; changing them later has no effect on a loaded engine.
     */
    private static String processorModelPath;
    private static String featureModelPath;

    public static FaceEngine getInstance() {
        if (instance == null) {
            synchronized (FaceEngine.class) {
                if (instance == null) {
                    instance = new FaceEngine();
                }
            }
        }
        return instance;
    }

    private FaceEngine() {
    }

    /**
     * resetRegister and resetScanner call Reset on the native objects without releasing them or
     * clearing the load flags.
     */
    public void resetRegister() {
        if (register != null) {
            register.Reset();
        }
    }

    public void resetScanner() {
        if (scanner != null) {
            scanner.Reset();
        }
    }

    public synchronized void release() {
        // release all model
        resetRegister();
        resetScanner();
        if (register != null) {
            register.Release();
        }
        if (scanner != null) {
            scanner.Release();
        }
        // Clearing the singleton makes the next getInstance create a new engine. A caller still
        // holding this reference would rebuild the objects and reload the models on its next call,
        // because the flags below are also cleared.
        instance = null;
        processorLoaded = false;
        featureLoaded = false;
        register = null;
        scanner = null;
        features = null;
    }

    /**
     * Has the same effect as resetScanner.
     */
    public void clearScanner() {
        if (scanner != null) {
            scanner.Reset();
        }
    }

    /**
     * Null arguments throw NullPointerException with a message that names the missing one;
     * extractFeatures returns null instead.
     */
    public synchronized boolean registerFrame(MMFrame mmFrame, RegisterParams registerParams, RegisterInfo registerInfo) {
        if (mmFrame == null) {
            throw new NullPointerException("MMFrame is null");
        }
        if (registerParams == null) {
            throw new NullPointerException("RegisterParams is null");
        }
        if (registerInfo == null) {
            throw new NullPointerException("RegisterInfo is null");
        }
        ensureRegisterLoaded();
        return register.ProcessFrame(mmFrame, registerParams, registerInfo);
    }

    public synchronized boolean scanFrame(MMFrame mmFrame, VideoParams faceParams, ScannerInfo scannerInfo) {
        if (mmFrame == null) {
            throw new NullPointerException("MMFrame is null");
        }
        if (faceParams == null) {
            throw new NullPointerException("FaceParams is null");
        }
        if (scannerInfo == null) {
            throw new NullPointerException("ScannerInfo is null");
        }
        ensureScannerLoaded();
        return scanner.ProcessFrame(mmFrame, faceParams, scannerInfo);
    }

    /**
     * Behaves exactly like scanFrame, with the same checks, the same scanner and the same model.
     */
    public synchronized boolean scanVideoFrame(MMFrame mmFrame, VideoParams faceParams, ScannerInfo scannerInfo) {
        if (mmFrame == null) {
            throw new NullPointerException("MMFrame is null");
        }
        if (faceParams == null) {
            throw new NullPointerException("FaceParams is null");
        }
        if (scannerInfo == null) {
            throw new NullPointerException("ScannerInfo is null");
        }
        ensureScannerLoaded();
        return scanner.ProcessFrame(mmFrame, faceParams, scannerInfo);
    }

    /**
     * Null data returns null without loading the feature model; otherwise the model is loaded on
     * first use.
     */
    public synchronized float[] extractFeatures(byte[] data) {
        if (data == null) {
            return null;
        }
        loadFeatureModel();
        return features.ExtractFeatures(data);
    }

    /**
     * If either array is null, this returns 0.0f without loading the model.
     */
    public synchronized float compareFeatures(float[] feature1, float[] feature2) {
        if (feature1 == null || feature2 == null) {
            return 0.0f;
        }
        loadFeatureModel();
        return features.CompareFeatures(feature1, feature2);
    }


    // -------------------------------- private methods ----------------------------------
    private void ensureRegisterLoaded() {
        loadModels();
    }

    private void ensureScannerLoaded() {
        loadModels();
    }

    /**
     * Both native objects are created first so LoadModel below has targets even on the first call.
     * The processor model is then read once and loaded into both, and only an IOException is
     * caught.
     */
    private synchronized void loadModels() {
        if (register == null) {
            register = new FaceRegister();
        }
        if (scanner == null) {
            scanner = new FaceScanner();
        }
        if (!processorLoaded) {
            InputStream is = null;
            try {
                Context appContext = MAppContext.getContext();
                // This exception is not an IOException, so it propagates to the caller.
                if (appContext == null) {
                    throw new NullPointerException("call MAppContext.init(Context) when app start");
                }
                byte[] fdModel;
                // A null or empty path selects the bundled asset. A non-empty path must name an
                // existing file, or the load fails with FileNotFoundException, which is caught and
                // logged.
                if (TextUtils.isEmpty(processorModelPath)) {
                    is = appContext.getResources().getAssets().open("face_processor.fd-model");
                    fdModel = new byte[is.available()];
                    is.read(fdModel);
                } else {
                    if (!new File(processorModelPath).exists()) {
                        throw new FileNotFoundException(processorModelPath);
                    }
                    fdModel = FileUtils.readBytes(FileUtils.createFileIfAbsent(processorModelPath));
                }
                register.LoadModel(fdModel);
                scanner.LoadModel(fdModel);
                processorLoaded = true;
            } catch (IOException e) {
                Log.e("FaceEngine", "processor model load failed", e);
            } finally {
                StreamUtils.closeQuietly(is);
            }
        }
    }

    /**
     * Follows the same steps as loadModels for the feature model, using featureModelPath and its
     * own asset name.
     */
    private synchronized void loadFeatureModel() {
        if (features == null) {
            features = new FaceFeatures();
        }
        if (!featureLoaded) {
            InputStream is = null;
            try {
                Context appContext = MAppContext.getContext();
                if (appContext == null) {
                    throw new NullPointerException("call MAppContext.init(Context) when app start");
                }
                byte[] frModel;
                if (TextUtils.isEmpty(featureModelPath)) {
                    is = appContext.getResources().getAssets().open("feature_compare-model");
                    frModel = new byte[is.available()];
                    is.read(frModel);
                } else {
                    if (!new File(featureModelPath).exists()) {
                        throw new FileNotFoundException(featureModelPath);
                    }
                    frModel = FileUtils.readBytes(FileUtils.createFileIfAbsent(featureModelPath));
                }
                features.LoadModel(frModel);
                featureLoaded = true;
            } catch (IOException e) {
                Log.e("FaceEngine", "feature model load failed", e);
            } finally {
                StreamUtils.closeQuietly(is);
            }
        }
    }

    /**
     * Only read while the feature model is not loaded; see processorModelPath.
     */
    public static void setFeatureModelPath(String featureModelPath) {
        FaceEngine.featureModelPath = featureModelPath;
    }

    public static void setProcessorModelPath(String processorModelPath) {
        FaceEngine.processorModelPath = processorModelPath;
    }
}
