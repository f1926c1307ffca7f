// Stand-in for the native momocv SDK (not served): per-frame face processing of the camera
// preview. It finds faces with the same plain image analysis as the other momocv stand-ins
// (FrameAnalyzer) and fills the frame's VideoInfo with their boxes, pose, landmarks and features.
package com.momocv.videoprocessor;

import com.momocv.FrameAnalyzer;
import com.momocv.MMFrame;
import com.momocv.SingleFaceInfo;

import java.io.File;
import java.util.List;

public class VideoProcessor {
    private boolean loaded;
    private int nextTrackingId;
    private float[][] lastBoxes = new float[0][];
    private int[] lastIds = new int[0];

    /** Both model files must exist. */
    public boolean LoadModel(String detectModelPath, String alignModelPath) {
        loaded = detectModelPath != null && new File(detectModelPath).isFile()
                && alignModelPath != null && new File(alignModelPath).isFile();
        return loaded;
    }

    public boolean ProcessFrame(MMFrame frame, VideoParams params, VideoInfo info) {
        if (!loaded || frame == null || params == null || info == null || FrameAnalyzer.luma(frame) == null) {
            return false;
        }
        List<FrameAnalyzer.Face> faces = FrameAnalyzer.detect(frame, params, params.max_faces_, params.save_features_);
        SingleFaceInfo[] all = new SingleFaceInfo[faces.size()];
        float[][] boxes = new float[faces.size()][];
        int[] ids = new int[faces.size()];
        for (int i = 0; i < all.length; i++) {
            FrameAnalyzer.Face f = faces.get(i);
            SingleFaceInfo s = new SingleFaceInfo();
            s.tracking_id_ = track(f.box);
            s.face_rect_ = f.shownBox;
            s.euler_angles_ = f.euler;
            s.features_ = FrameAnalyzer.toBytes(f.features);
            s.features_quality_ = f.quality;
            s.feature_quality_score_ = f.qualityScore;
            s.face_prob_ = 1f;
            s.landmarks_96_ = FrameAnalyzer.landmarks(f.shownBox, 96);
            s.landmarks_137_ = FrameAnalyzer.landmarks(f.shownBox, 137);
            all[i] = s;
            boxes[i] = f.box;
            ids[i] = s.tracking_id_;
        }
        lastBoxes = boxes;
        lastIds = ids;
        info.facesinfo_ = all;
        return true;
    }

    private int track(float[] box) {
        for (int i = 0; i < lastBoxes.length; i++) {
            if (FrameAnalyzer.iou(lastBoxes[i], box) > 0.3f) {
                return lastIds[i];
            }
        }
        return nextTrackingId++;
    }

    public void Release() {
        loaded = false;
        lastBoxes = new float[0][];
        lastIds = new int[0];
    }
}
