/*
 * Plain mutable holder for the attributes of one tracked face: a tracking id, an age, a gender, a
 * beauty value, an expression code and a face rect as a float array. It has no logic and does not
 * implement Serializable.
 */
package com.dorviria.scan.bean;

public class MNPersonFace {
    private int mTrackingId;
    private int mAge;
    private int mGender;
    private float mBeautyValue;
    private int mExpression;
    private float[] mFaceRect;

    public int getTrackingId() {
        return mTrackingId;
    }

    public void setTrackingId(int trackingId) {
        this.mTrackingId = trackingId;
    }

    public int getAge() {
        return mAge;
    }

    public void setAge(int mAge) {
        this.mAge = mAge;
    }

    public int getGender() {
        return mGender;
    }

    public void setGender(int mGender) {
        this.mGender = mGender;
    }

    public float getBeautyValue() {
        return mBeautyValue;
    }

    public void setBeautyValue(float mBeautyValue) {
        this.mBeautyValue = mBeautyValue;
    }

    public int getExpression() {
        return mExpression;
    }

    public void setExpression(int mExpression) {
        this.mExpression = mExpression;
    }

    public float[] getFaceRect() {
        return mFaceRect;
    }

    /**
     * Stores the caller's array itself, so later changes to that array show through getFaceRect.
     */
    public void setFaceRect(float[] faceRect) {
        this.mFaceRect = faceRect;
    }
}
