// Stand-in for the native momocv SDK (not served): feature vectors and their comparison.
// Features are FrameAnalyzer's grid of the face's pixels; packed features are those floats as
// little-endian bytes. CompareFeatures is the cosine similarity (0..1).
package com.momocv.facefeatures;

import com.momocv.FrameAnalyzer;
import com.momocv.MMFrame;

public class FaceFeatures {

    private boolean loaded;

    public boolean LoadModel(byte[] model) {
        loaded = model != null && model.length > 0;
        return loaded;
    }

    /** Unpacks features a detector stored; null for data that holds no feature vector. */
    public float[] ExtractFeatures(byte[] data) {
        if (!loaded) {
            return null;
        }
        return FrameAnalyzer.toFloats(data);
    }

    public float CompareFeatures(float[] a, float[] b) {
        if (!loaded) {
            return 0f;
        }
        return FrameAnalyzer.similarity(a, b);
    }

    /** Features of each face the params locate by its 96 landmarks in the frame. */
    public boolean ExtractFeaturesV3(MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info) {
        if (!loaded || frame == null || params == null || info == null || params.multi_landmarks_96_ == null) {
            return false;
        }
        int[] y = FrameAnalyzer.luma(frame);
        if (y == null) {
            return false;
        }
        float[][] out = new float[params.multi_landmarks_96_.length][];
        boolean any = false;
        for (int i = 0; i < out.length; i++) {
            int[] box = FrameAnalyzer.boxOfLandmarks(params.multi_landmarks_96_[i], frame.width_, frame.height_);
            out[i] = box == null ? null : FrameAnalyzer.gridFeatures(y, frame.width_, box);
            any |= out[i] != null;
        }
        info.features_small_features_ = out;
        return any;
    }

    public boolean ExtractFeaturesV2(MMFrame frame, FaceFeaturesParams params, FaceFeaturesInfo info) {
        return ExtractFeaturesV3(frame, params, info);
    }

    public void Release() {
        loaded = false;
    }
}
