// Stand-in for the native momocv SDK (not served): finds the faces of a frame (FrameAnalyzer), keeps
// a tracking id per face across frames (by box overlap) and, when asked, their features.
package com.momocv.facescanner;

import com.momocv.FrameAnalyzer;
import com.momocv.MMFrame;
import com.momocv.SingleFaceInfo;
import com.momocv.videoprocessor.VideoParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FaceScanner {

    private boolean loaded;
    private List<float[]> lastBoxes = new ArrayList<>();
    private List<Integer> lastIds = new ArrayList<>();
    private int nextTrackingId;

    /** A model must be given (non-empty) before frames are processed. */
    public boolean LoadModel(byte[] model) {
        loaded = model != null && model.length > 0;
        return loaded;
    }

    public boolean LoadModelByMobileLevel(byte[] model, int level) {
        return LoadModel(model);
    }

    /** False without a loaded model or with an unreadable frame; true with 0..max_faces_ faces. */
    public boolean ProcessFrame(MMFrame frame, VideoParams params, ScannerInfo info) {
        if (!loaded || frame == null || params == null || info == null || FrameAnalyzer.luma(frame) == null) {
            return false;
        }
        List<FrameAnalyzer.Face> faces = FrameAnalyzer.detect(frame, params, params.max_faces_, params.save_features_);
        HashMap<Integer, SingleScannerInfo> map = new HashMap<>();
        SingleFaceInfo[] all = new SingleFaceInfo[faces.size()];
        List<float[]> boxes = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < faces.size(); i++) {
            FrameAnalyzer.Face f = faces.get(i);
            int id = track(f.box);
            SingleScannerInfo s = new SingleScannerInfo();
            s.tracking_id_ = id;
            s.face_id_ = id;
            s.face_rect_ = f.shownBox;
            s.orig_face_rect_ = f.box.clone();
            s.stable_face_bounds_ = f.shownBox.clone();
            s.euler_angles_ = f.euler;
            s.facepose_type_ = FrameAnalyzer.poseType(f.euler);
            s.features_ = FrameAnalyzer.toBytes(f.features);
            s.features_quality_ = f.quality;
            s.feature_quality_score_ = f.qualityScore;
            s.face_prob_ = 1f;
            s.landmarks_96_ = FrameAnalyzer.landmarks(f.shownBox, 96);
            s.landmarks_137_ = FrameAnalyzer.landmarks(f.shownBox, 137);
            s.orig_landmarks_96_ = FrameAnalyzer.landmarks(f.box, 96);
            s.orig_landmarks_137_ = FrameAnalyzer.landmarks(f.box, 137);
            map.put(id, s);
            all[i] = s;
            boxes.add(f.box);
            ids.add(id);
        }
        lastBoxes = boxes;
        lastIds = ids;
        info.scanner_infos_ = map;
        info.facesinfo_ = all;
        return true;
    }

    private int track(float[] box) {
        for (int i = 0; i < lastBoxes.size(); i++) {
            if (FrameAnalyzer.iou(lastBoxes.get(i), box) > 0.3f) {
                return lastIds.get(i);
            }
        }
        return nextTrackingId++;
    }

    /** Forgets the tracked faces. */
    public void Reset() {
        lastBoxes = new ArrayList<>();
        lastIds = new ArrayList<>();
    }

    public void Release() {
        Reset();
        loaded = false;
    }
}
