/*
 * Mutable, Java-serializable holder for one face comparison result: a face count, a feature
 * Euclidean distance, an error code, an integer similarity score and a list of per-person face
 * details. It has no logic. Each getter returns exactly what the matching setter last stored, and
 * fields left unset read as 0, 0.0f or null.
 */
package com.dorviria.scan.bean;

import java.io.Serializable;
import java.util.List;

public class MNCouple implements Serializable {

    public static final int RESULT_FAILED = -51;

    private static final long serialVersionUID = 1L;
    private int mFaceNum; // 人脸数
    private float mFeatureEucledianDistance; // 特征欧式距离
    private int mErrorCode; // 错误码
    private int mScore; // 相似度分数
    /**
     * The list is kept by reference, so getFaces returns the same list object that was passed in,
     * and the caller and this object share and can change it.
     */
    private List<MNPersonFace> mFaces; // 人脸信息


    public int getFaceNum() {
        return mFaceNum;
    }

    public void setFaceNum(int mFaceNum) {
        this.mFaceNum = mFaceNum;
    }

    public float getFeatureEucledianDistance() {
        return mFeatureEucledianDistance;
    }

    public void setFeatureEucledianDistance(float mFeatureEucledianDistance) {
        this.mFeatureEucledianDistance = mFeatureEucledianDistance;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getScore() {
        return mScore;
    }

    public void setScore(int mScore) {
        this.mScore = mScore;
    }

    public void setErrorCode(int mErrorCode) {
        this.mErrorCode = mErrorCode;
    }

    public List<MNPersonFace> getFaces() {
        return mFaces;
    }

    public void setFaces(List<MNPersonFace> mFaces) {
        this.mFaces = mFaces;
    }
}
