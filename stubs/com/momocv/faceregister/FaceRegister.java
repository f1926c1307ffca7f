// Stand-in for the native momocv SDK (not served): registration detector. Reports the biggest face
// of each frame; on a frame processed with do_capture_ it also hands the face out as a capture,
// with its pose type (front / left / right / up / down), keyed 0 during the front capture
// (capture_type_ 0) and by the pose type after it.
package com.momocv.faceregister;

import com.momocv.FrameAnalyzer;
import com.momocv.MMFrame;
import com.momocv.SingleFaceInfo;

import java.util.HashMap;
import java.util.List;

public class FaceRegister {

    private boolean loaded;

    public boolean LoadModel(byte[] model) {
        loaded = model != null && model.length > 0;
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, RegisterParams params, RegisterInfo info) {
        if (!loaded || frame == null || params == null || info == null || FrameAnalyzer.luma(frame) == null) {
            return false;
        }
        List<FrameAnalyzer.Face> faces = FrameAnalyzer.detect(frame, params, 1, params.save_features_);
        info.facesinfo_ = new SingleFaceInfo[faces.size()];
        info.register_infos_ = null;
        if (faces.isEmpty()) {
            return true;
        }
        FrameAnalyzer.Face f = faces.get(0);
        SingleRegisterInfo s = new SingleRegisterInfo();
        s.tracking_id_ = 0;
        s.face_rect_ = f.shownBox;
        s.orig_face_rect_ = f.box.clone();
        s.euler_angles_ = f.euler;
        s.features_ = FrameAnalyzer.toBytes(f.features);
        s.features_quality_ = f.quality;
        s.feature_quality_score_ = f.qualityScore;
        s.face_prob_ = 1f;
        s.landmarks_96_ = FrameAnalyzer.landmarks(f.shownBox, 96);
        s.register_type_ = FrameAnalyzer.poseType(f.euler);
        info.facesinfo_[0] = s;
        if (params.do_capture_) {
            SingleRegisterInfo c = new SingleRegisterInfo();
            c.tracking_id_ = s.tracking_id_;
            c.face_rect_ = s.face_rect_.clone();
            c.euler_angles_ = s.euler_angles_;
            c.features_ = s.features_;
            c.features_quality_ = s.features_quality_;
            c.feature_quality_score_ = s.feature_quality_score_;
            c.landmarks_96_ = s.landmarks_96_;
            c.register_type_ = s.register_type_;
            info.register_infos_ = new HashMap<>();
            // a front capture (capture_type_ 0) is handed out under 0 whatever the pose
            info.register_infos_.put(params.capture_type_ == 0 ? 0 : c.register_type_, c);
        }
        return true;
    }

    public void Reset() {
    }

    public void Release() {
        loaded = false;
    }
}
