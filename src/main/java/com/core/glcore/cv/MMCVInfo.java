/*
 * Holds one frame's detection results: the processor's VideoInfo, the camera and frame settings it
 * came with, and per-face data unpacked from it. Callers fill the VideoInfo or set a new one, then
 * call adjustMMCVInfo, which rebuilds the per-face matrix, rect and FaceResult lists from
 * facesinfo_. The getters for those lists reflect only the last adjust call. The warp point
 * setters write both the local field and the VideoInfo, so the two stay in step until adjust
 * copies VideoInfo's values back.
 */
package com.core.glcore.cv;

import com.momocv.videoprocessor.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceResult;
import unnamed.FaceRigResult;

/**
 * MomoCV检测得到的各个参数封装
 */
public class MMCVInfo {

    //相机方向：true 前置; false 后置
    public boolean isFrontCamera = false;

    //相机经过detect后，处理的帧数据
    public byte[] frameData;

    //模板原图像旋转方向（detect需要的）
    public int cameraDegree = 0;
    //矫正方向（重置信号）
    public int restoreDegree = 0;
    //原图像有效宽高
    public int width = 0;
    public int height = 0;
    public float[] srcWarpPoints;//srcPoints
    public float[] dstWarpPoints;//dstPoints
    public FaceRigResult singleFaceRigInfo;

    /**
     * Per-face rows filled by adjustMMCVInfo; each row refers to the array held in the matching
     * face info and is not a separate copy.
     */
    float[][] faceModeViewMatrix;//modeView matrix
    float[][] faceProjectionMatrixForOpengl;//projection matrix
    float[][] faceRects;//faceRect

    /**
     * One FaceResult per detected face, in facesinfo_ order; it is cleared and rebuilt on each
     * adjust call that finds face info.
     */
    private List<FaceResult> faceAttributeInfoList = new ArrayList<>();

    public VideoInfo videoInfo = new VideoInfo();

    /**
     * Replaces the detection output; the per-face arrays, warp point fields and attribute list
     * keep their old contents until adjustMMCVInfo runs again.
     */
    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public FaceRigResult getSingleFaceRigInfo() {
        return singleFaceRigInfo;
    }

    public void setSingleFaceRigInfo(FaceRigResult singleFaceRigInfo) {
        this.singleFaceRigInfo = singleFaceRigInfo;
    }

    public void setFrontCamera(boolean frontCamera) {
        isFrontCamera = frontCamera;
    }

    public void setCameraDegree(int cameraDegree) {
        this.cameraDegree = cameraDegree;
    }

    public void setRestoreDegree(int restore_degree) {
        this.restoreDegree = restore_degree;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }


    public void setFrameData(byte[] frame_data) {
        this.frameData = frame_data;
    }

    public float[] getSrcWarpPoints() {
        return srcWarpPoints;
    }

    public void setSrcWarpPoints(float[] srcWarpPoints) {
        this.srcWarpPoints = srcWarpPoints;
        // Mirrored into the VideoInfo so both copies match; adjustMMCVInfo later sets this field
        // from whatever VideoInfo holds.
        videoInfo.src_warp_points_ = srcWarpPoints;
    }

    public float[] getDstWarpPoints() {
        return dstWarpPoints;
    }

    public void setDstWarpPoints(float[] dstWarpPoints) {
        this.dstWarpPoints = dstWarpPoints;
        videoInfo.dst_warp_points_ = dstWarpPoints;
    }


    public int getMaxFaceCnt() {
        return videoInfo.facesinfo_ != null
                ? videoInfo.facesinfo_.length : 0;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    /**
     * MomoCV检测得到的各个参数封装
     */
    public void adjustMMCVInfo() {
        adjustMMCVInfo(0);
    }

    /**
     * MomoCV检测得到的各个参数封装
     *
     * @param adjustWarpLandmark 非0时用warped landmarks替换各人脸的landmarks
     */
    public void adjustMMCVInfo(int adjustWarpLandmark) {
        // With no face info the previous arrays and list are left untouched, so the getters may
        // still return an earlier frame's faces.
        if (videoInfo.facesinfo_ != null) {
            // Rows get 16 and 4 floats here but are replaced by references in the loop, so each
            // row's length follows what the face info holds.
            faceModeViewMatrix = new float[videoInfo.facesinfo_.length][16];
            faceProjectionMatrixForOpengl = new float[videoInfo.facesinfo_.length][16];
            faceRects = new float[videoInfo.facesinfo_.length][4];

            // The warp points are taken from VideoInfo so the local fields match it, even after
            // setVideoInfo swapped in a new object.
            srcWarpPoints = videoInfo.src_warp_points_;
            dstWarpPoints = videoInfo.dst_warp_points_;

            faceAttributeInfoList.clear();

            for (int i = 0; i < videoInfo.facesinfo_.length; i++) {
                FaceResult faceAttributeInfo = new FaceResult();
                faceAttributeInfo.setFaceInfo(videoInfo.facesinfo_[i]);
                // Attributes are attached only when the attribute array is non-empty; otherwise
                // the FaceResult carries the face info alone.
                if (videoInfo.faces_attributes_ != null
                        && videoInfo.faces_attributes_.length > 0) {
                    faceAttributeInfo.setAttribute(videoInfo.faces_attributes_[i]);
                }
                // The list was just cleared, so inserting at i appends and keeps the faces in
                // order.
                faceAttributeInfoList.add(i, faceAttributeInfo);

                faceModeViewMatrix[i] = videoInfo.facesinfo_[i].modelview_matrix_;
                faceProjectionMatrixForOpengl[i] = videoInfo.facesinfo_[i].projection_matrix_opengl_;
                faceRects[i] = videoInfo.facesinfo_[i].face_rect_;

                // A nonzero flag swaps each non-null warped landmark set into the face info
                // itself, so later readers of VideoInfo see warped landmarks too; a null warped
                // set leaves the original landmarks.
                if (adjustWarpLandmark != 0) {
                    if (videoInfo.faces_attributes_[i].warped_landmarks68_ != null) {
                        videoInfo.facesinfo_[i].landmarks_68_ = videoInfo.faces_attributes_[i].warped_landmarks68_;
                    }

                    if (videoInfo.faces_attributes_[i].warped_landmarks96_ != null) {
                        videoInfo.facesinfo_[i].landmarks_96_ = videoInfo.faces_attributes_[i].warped_landmarks96_;
                    }

                    if (videoInfo.faces_attributes_[i].warped_landmarks104_ != null) {
                        videoInfo.facesinfo_[i].landmarks_104_ = videoInfo.faces_attributes_[i].warped_landmarks104_;
                    }
                }
            }
        }
    }

    /**
     * Indexes at or past the end fall back to the first face, e.g. with 2 faces index 5 returns
     * face 0; an empty list gives null.
     */
    public FaceResult getFaceAttributeInfo(int index) {
        if (index >= faceAttributeInfoList.size()) {
            index = 0;
        }
        FaceResult faceAttributeInfo
                = faceAttributeInfoList.size() > 0
                ? faceAttributeInfoList.get(index)
                : null;
        return faceAttributeInfo;
    }

    public float[][] getFaceModeViewMatrix() {
        return faceModeViewMatrix;
    }

    public float[][] getFaceProjectionMatrixForOpengl() {
        return faceProjectionMatrixForOpengl;
    }

    public float[][] getFaceRects() {
        return faceRects;
    }
}
