/*
 * Checks a pair of faces in a frame against couple-face parameters through one lazily created,
 * process-wide CoupleFace object. The first checkCouple call queues a background task that reads
 * the detection, attribute and recognition models and loads them, and that call returns false.
 * Later calls also return false until the task sets modelLoaded, and only then pass the frame to
 * CoupleFace.ProcessFrame. The loading flag is set under the instance lock and cleared when the
 * task ends, so checks that arrive during a load do not queue another one. reset releases the
 * native object and clears both flags, so the next check starts a fresh load.
 */
package com.dorviria.scan.fun;

import com.dorviria.scan.app.MAppContext;
import com.dorviria.scan.config.ModelLoadConfig;
import com.dorviria.scan.utils.DebugLog;
import com.dorviria.scan.utils.FileUtils;
import com.momocv.MMFrame;
import com.momocv.coupleface.CoupleFace;
import com.momocv.coupleface.CoupleFaceInfo;
import com.momocv.coupleface.CoupleFaceParams;

import com.dorviria.scan.utils.ThreadPools;

public class CoupleFaceChecker extends ModelLoader {

    private CoupleFaceChecker() {
    }

    private static final String TAG = "couple_parser";

    /**
     * Holder idiom: the JVM builds INSTANCE the first time getInstance touches this class, which
     * gives a lazy singleton without explicit locking.
     */
    private static class InstanceHolder {
        private static CoupleFaceChecker INSTANCE = new CoupleFaceChecker();
    }

    public static CoupleFaceChecker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private volatile CoupleFace coupleFace = null;
    private volatile boolean modelLoaded;
    private volatile boolean loading;

    public void reset() {
        if (coupleFace != null) {
            coupleFace.Release();
            coupleFace = null;
        }
        modelLoaded = false;
        loading = false;
    }

    // 用来验证情侣脸
    public boolean checkCouple(MMFrame frame, final CoupleFaceParams params, CoupleFaceInfo info) {
        // Null inputs return false before any load is triggered, so a bad call never starts model
        // loading.
        if (frame == null || params == null || info == null) {
            return false;
        }
        synchronized (this) {
        // The flags are checked and set under the lock, so two frames arriving together cannot
        // both schedule a load task.
        if (!modelLoaded && !loading) {
            loading = true;
            ThreadPools.execute(2, new Runnable() {
                @Override
                public void run() {
                    try {
                    DebugLog.logDebug(TAG, "checkCoupleFace");
                    ensureCoupleFace();
                    DebugLog.logDebug(TAG, "loadCoupleModel");
                    loadModel(coupleFace);
                    DebugLog.logDebug(TAG, "loadCoupleModel finished");
                    } finally {
                    // Cleared after loadModel returns or throws, including its early return when a
                    // model file is missing, so a later call starts another attempt.
                    loading = false;
                    }
                }
            });
        }
        }
        DebugLog.logDebug(TAG,"compareCouple isModel loaded :::"+modelLoaded);
        // While the load runs, this returns false instead of blocking the caller.
        return coupleFace != null && modelLoaded && coupleFace.ProcessFrame(frame, params, info);
    }

    private void ensureCoupleFace() {
        if (coupleFace == null) {
            coupleFace = new CoupleFace();
        }
    }

    private void loadModel(CoupleFace coupleFace) {
        // Returns without setting modelLoaded when any of the three reads yields null, so the
        // checker tries again on later calls.
        if (!modelLoaded) {
            if (MAppContext.getContext() == null) {
                throw new NullPointerException("call MAppContext.init(Context) when app start");
            }
            if (coupleFace == null) {
                return;
            }
            DebugLog.markTime("readModelData");
            byte[] fdModel = FileUtils.readBytesFromPathOrAsset(ModelLoadConfig.getFdModelPath(), "wowo_face_detect.fd-model");
            byte[] faModel = FileUtils.readBytesFromPathOrAsset(ModelLoadConfig.getFaModelPath(), "wowo_face_attribute.fa-model");
            byte[] frModel = FileUtils.readBytesFromPathOrAsset(ModelLoadConfig.getFrModelPath(), "wowo_face_recognition.fr-model");
            DebugLog.logElapsed("readModelData");
            if (fdModel == null || faModel == null || frModel == null) {
                return;
            }
            DebugLog.markTime("loadModel");
            loadCoupleModel(coupleFace, fdModel, faModel, frModel);
            DebugLog.logElapsed("loadModel");
            modelLoaded = true;
        }
    }
}
