/*
 * Extracts face feature vectors and compares them through one shared FaceFeatures object whose
 * recognition model is loaded on first use. Each public method locks the singleton and creates the
 * native object if reset or a first call left it null. It then loads the model once and forwards
 * to ExtractFeatures, ExtractFeaturesV2, ExtractFeaturesV3 or CompareFeatures. The V2 and V3 paths
 * check the frame and the first angle and landmark entries before touching the model. reset
 * releases the native object and clears the load flag, so the next call reloads from the
 * configured path or asset.
 */
package com.dorviria.scan.fun;

import android.util.Log;

import com.dorviria.scan.config.ModelLoadConfig;
import com.dorviria.scan.utils.FileUtils;
import com.momocv.MMFrame;
import com.momocv.facefeatures.FaceFeatures;
import com.momocv.facefeatures.FaceFeaturesInfo;
import com.momocv.facefeatures.FaceFeaturesParams;

public class FaceFeatureExtractor extends ModelLoader {

    /**
     * Set only when the model bytes were read; a null read leaves it false, and each later call
     * retries the read.
     */
    private volatile boolean modelLoaded;
    private FaceFeatures features;

    private static class InstanceHolder {
        private static FaceFeatureExtractor INSTANCE = new FaceFeatureExtractor();
    }

    public static FaceFeatureExtractor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final String TAG = "c";

    private FaceFeatureExtractor() {
    }

    /**
     * Synchronized like the extraction methods, so a release cannot run in the middle of a native
     * call.
     */
    public synchronized void reset() {
        if (features != null) {
            features.Release();
            features = null;
        }
        modelLoaded = false;
    }

    public synchronized float[] extractFeatures(byte[] data) {
        if (data == null) {
            return null;
        }
        if (features == null) {
            features = new FaceFeatures();
        }
        loadModel(features);
        if (features == null) {
            return null;
        }
        return features.ExtractFeatures(data);
    }

    public synchronized boolean extractFeaturesV3(MMFrame mmFrame,
                                     FaceFeaturesParams faceFeaturesParams,
                                     FaceFeaturesInfo faceFeaturesInfo) {
        if (mmFrame == null || faceFeaturesParams == null || faceFeaturesInfo == null) {
            Log.e(TAG, "extractFeatureV3: mmFrame or  faceFeaturesParams or faceFeaturesInfo ==null");
            return false;
        }
        // Missing bytes or a zero length are rejected here, so the native call never receives an
        // empty frame.
        if (mmFrame.data_ptr_ == null || mmFrame.data_len_ == 0) {
            Log.e(TAG, "extractFeatureV3: data_ptr_ =null or  data_len_==0");
            return false;
        }
        // Only index 0 is checked; FaceFeatureRequest always fills these arrays with exactly one
        // entry, the config's angles and landmarks.
        if (faceFeaturesParams.multi_euler_angles_[0] == null
                || faceFeaturesParams.multi_landmarks_96_[0] == null) {
            Log.e(TAG, "extractFeatureV3: multi_euler_angles_ or  multi_landmarks_96_  ==null");
            return false;
        }
        // A local copy keeps the object created here as the one that is loaded and used; it is
        // also stored for later calls.
        FaceFeatures tempFeatures = features;
        if (null == tempFeatures) {
            tempFeatures = new FaceFeatures();
            features = tempFeatures;
        }
        loadModel(tempFeatures);
        return tempFeatures.ExtractFeaturesV3(mmFrame, faceFeaturesParams, faceFeaturesInfo);
    }

    public synchronized boolean extractFeaturesV2(MMFrame mmFrame,
                                     FaceFeaturesParams faceFeaturesParams,
                                     FaceFeaturesInfo faceFeaturesInfo) {
        if (mmFrame == null || faceFeaturesParams == null || faceFeaturesInfo == null) {
            Log.e(TAG, "extractFeatureV2: mmFrame or  faceFeaturesParams or faceFeaturesInfo ==null");
            return false;
        }
        if (mmFrame.data_ptr_ == null || mmFrame.data_len_ == 0) {
            Log.e(TAG, "extractFeatureV2: data_ptr_ =null or  data_len_==0");
            return false;
        }
        if (faceFeaturesParams.multi_euler_angles_[0] == null
                || faceFeaturesParams.multi_landmarks_96_[0] == null) {
            Log.e(TAG, "extractFeatureV2: multi_euler_angles_ or  multi_landmarks_96_  ==null");
            return false;
        }
        FaceFeatures tempFeatures = features;
        if (null == tempFeatures) {
            tempFeatures = new FaceFeatures();
            features = tempFeatures;
        }
        loadModel(tempFeatures);
        return tempFeatures.ExtractFeaturesV2(mmFrame, faceFeaturesParams, faceFeaturesInfo);
    }

    /**
     * Null input yields 0.0f without creating or loading anything.
     */
    public synchronized float compareFeatures(float[] feature1, float[] feature2) {
        if (feature1 == null || feature2 == null) {
            return 0.0f;
        }
        if (features == null) {
            features = new FaceFeatures();
        }
        loadModel(features);
        if (features == null) {
            return 0.0f;
        }
        return features.CompareFeatures(feature1, feature2);
    }

    /**
     * The parameter shadows the field; callers pass the field's current object, so that object
     * receives the model.
     */
    private synchronized void loadModel(FaceFeatures features) {
        if (!modelLoaded) {
            byte[] frModel = FileUtils.readBytesFromPathOrAsset(ModelLoadConfig.getFrModelPath(), "wowo_face_recognition.fr-model");
            if (frModel != null) {
                loadFeaturesModel(features, frModel);
                modelLoaded = true;
            }
        }
    }


}
