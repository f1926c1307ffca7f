// Stand-in for the native momocv SDK (not served): compares the two biggest faces of a frame.
package com.momocv.coupleface;

import com.momocv.FrameAnalyzer;
import com.momocv.MMFrame;
import com.momocv.SingleFaceInfo;

import java.util.HashMap;
import java.util.List;

public class CoupleFace {

    private boolean loaded;

    /** Needs the detection, attribute and recognition models (all non-empty). */
    public boolean LoadModel(byte[] detect, byte[] attribute, byte[] recognition) {
        loaded = detect != null && detect.length > 0 && attribute != null && attribute.length > 0
                && recognition != null && recognition.length > 0;
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, CoupleFaceParams params, CoupleFaceInfo info) {
        if (!loaded || frame == null || params == null || info == null || FrameAnalyzer.luma(frame) == null) {
            return false;
        }
        List<FrameAnalyzer.Face> faces = FrameAnalyzer.detect(frame, params, Math.max(2, params.max_faces_), true);
        info.face_num_ = faces.size();
        info.facesinfo_ = new SingleFaceInfo[faces.size()];
        info.person_infos_ = new HashMap<>();
        for (int i = 0; i < faces.size(); i++) {
            FrameAnalyzer.Face f = faces.get(i);
            SingleFaceInfo s = new SingleFaceInfo();
            s.tracking_id_ = i;
            s.face_rect_ = f.shownBox;
            s.euler_angles_ = f.euler;
            s.features_ = FrameAnalyzer.toBytes(f.features);
            s.features_quality_ = f.quality;
            info.facesinfo_[i] = s;
            SinglePersonInfo p = new SinglePersonInfo();
            p.tracking_id_ = i;
            p.face_rect_ = f.shownBox;
            info.person_infos_.put(i, p);
        }
        if (faces.size() == 2) {
            float[] a = faces.get(0).features;
            float[] b = faces.get(1).features;
            info.error_state_ = 0;
            info.couple_like_score_ = Math.round(FrameAnalyzer.similarity(a, b) * 100);
            info.feature_eucledian_distance_ = FrameAnalyzer.distance(a, b);
        } else {
            info.error_state_ = 1;
        }
        return true;
    }

    public void Release() {
        loaded = false;
    }
}
