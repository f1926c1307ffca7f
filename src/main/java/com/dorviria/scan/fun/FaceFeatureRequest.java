/*
 * Turns a feature config and raw image bytes into an MMFrame and FaceFeaturesParams, then asks the
 * shared FaceFeatureExtractor for V3 or V2 features. The frame and params objects are kept and
 * refilled on every call. The synchronized methods stop two calls on one request from overwriting
 * each other's inputs. A failed extraction returns null instead of a partly filled info object.
 */
package com.dorviria.scan.fun;

import com.dorviria.scan.config.MFeatureConfig;
import com.momocv.MMFrame;
import com.momocv.facefeatures.FaceFeaturesInfo;
import com.momocv.facefeatures.FaceFeaturesParams;

public class FaceFeatureRequest {

    private MMFrame frame;
    private FaceFeaturesParams params;

    public synchronized FaceFeaturesInfo extractFeatures(MFeatureConfig config, byte[] data) {
        if (config == null || data == null) {
            return null;
        }
        FaceFeaturesInfo info = new FaceFeaturesInfo();
        fillFrameAndParams(config, data);
        boolean extracted = FaceFeatureExtractor.getInstance().extractFeaturesV3(frame, params, info);
        if (!extracted) {
            return null;
        }
        return info;
    }


    public synchronized FaceFeaturesInfo extractFeaturesV2(MFeatureConfig config, byte[] data) {
        if (config == null || data == null) {
            return null;
        }
        FaceFeaturesInfo info = new FaceFeaturesInfo();
        fillFrameAndParams(config, data);
        boolean extracted = FaceFeatureExtractor.getInstance().extractFeaturesV2(frame, params, info);
        if (!extracted) {
            return null;
        }
        return info;
    }


    /**
     * Each angle, landmark and tracking value is wrapped as a one-face array, which matches the
     * index-0 checks in FaceFeatureExtractor.
     */
    private void fillFrameAndParams(MFeatureConfig config, byte[] data) {
        if (frame == null) {
            frame = new MMFrame();
        }
        if (params == null) {
            params = new FaceFeaturesParams();
        }
        frame.data_len_ = data.length;
        frame.data_ptr_ = data;
        frame.format_ = config.format;
        frame.step_ = config.step;
        frame.width_ = config.width;
        frame.height_ = config.height;

        params.multi_euler_angles_ = new float[][]{config.eulerAngles};
        params.multi_landmarks_96_ = new float[][]{config.landmarks96};
        params.multi_tracking_id_ = new int[]{config.trackingId};
        params.big_features_version_ = config.bigFeaturesVersion;
        params.feature_strict_ = config.featureStrict;
        params.constraint_euler_switch_ = config.constraintEularSwitch;
        params.fliped_show_ = config.flipedShow;
        params.rotate_degree_ = config.rotateDegree;
        params.restore_degree_=config.restoreDegree;
        // Fewer than three constraint angles falls back to the defaults; for example, a
        // two-element array becomes 40, 45 and 50.
        if (config.constraintEulerAngles == null || config.constraintEulerAngles.length < 3) {
            params.constraint_euler_angles_ = new float[]{40, 45, 50};
        } else {
            params.constraint_euler_angles_ = config.constraintEulerAngles;
        }
    }


    /**
     * Also resets the process-wide extractor, which releases its model for every other request
     * too.
     */
    public synchronized void reset() {
        FaceFeatureExtractor.getInstance().reset();
        frame = null;
        params = null;
    }
}
