/*
 * Process-wide wrapper around one native object detector, held by a holder class that builds the
 * single instance on first getInstance. A model must be loaded, or create called after a path was
 * loaded, before objectDetect runs. release drops the detector, and create rebuilds it and reloads
 * the remembered path.
 */
package com.core.glcore.cv;

import android.text.TextUtils;

import com.momocv.MMFrame;
import com.momocv.objectdetect.ObjectDetect;
import com.momocv.objectdetect.ObjectDetectInfo;
import com.momocv.objectdetect.ObjectDetectParams;

public class ObjectDetector {

    private String modelPath;
    private ObjectDetect objectDetect;

    private ObjectDetector() {
    }

    public static ObjectDetector getInstance() {
        return ObjectDetector.Singleton.sInstance;
    }

    public boolean loadModel(String modelPath) {
        initObjectDetect();
        // Only path loads are remembered; a model loaded from bytes is not reloaded by create.
        this.modelPath = modelPath;
        return objectDetect.LoadModel(modelPath);
    }

    public boolean loadModel(byte[] objectDetectModelData) {
        initObjectDetect();
        return objectDetect.LoadModel(objectDetectModelData);
    }

    public void objectDetect(MMFrame frame, ObjectDetectParams objectdetect_params, ObjectDetectInfo ret_objectdetect_info) {
        objectDetect.ProcessFrame(frame, objectdetect_params, ret_objectdetect_info);
    }


    private void initObjectDetect() {
        if (objectDetect == null) {
            objectDetect = new ObjectDetect();
        }
    }

    public void create() {
        initObjectDetect();
        if (!TextUtils.isEmpty(modelPath)) {
            loadModel(modelPath);
        }
    }

    /**
     * The stored path survives release, which is what lets a later create restore the model.
     */
    public void release() {
        if (objectDetect != null) {
            objectDetect.Release();
            objectDetect = null;
        }
    }

    private static class Singleton {
        private static ObjectDetector sInstance = new ObjectDetector();
    }
}
