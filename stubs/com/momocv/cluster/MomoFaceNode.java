// Stand-in for the native momocv SDK (not served): one face for clustering.
package com.momocv.cluster;

public class MomoFaceNode {
    private float[] feature;
    private int faceId;
    private String imgId;
    private String takeTime;
    private float[] faceRect;
    private float[] eulerAngle;

    public MomoFaceNode() {
    }

    public MomoFaceNode(float[] feature, int faceId, String imgId, String takeTime, float[] faceRect, float[] eulerAngle) {
        this.feature = feature;
        this.faceId = faceId;
        this.imgId = imgId;
        this.takeTime = takeTime;
        this.faceRect = faceRect;
        this.eulerAngle = eulerAngle;
    }

    public float[] getFeature() { return feature; }
    public void setFeature(float[] feature) { this.feature = feature; }
    public int getFaceId() { return faceId; }
    public void setFaceId(int faceId) { this.faceId = faceId; }
    public String getImgId() { return imgId; }
    public void setImgId(String imgId) { this.imgId = imgId; }
    public String getTakeTime() { return takeTime; }
    public void setTakeTime(String takeTime) { this.takeTime = takeTime; }
    public float[] getFaceRect() { return faceRect; }
    public void setFaceRect(float[] faceRect) { this.faceRect = faceRect; }
    public float[] getEulerAngle() { return eulerAngle; }
    public void setEulerAngle(float[] eulerAngle) { this.eulerAngle = eulerAngle; }
}
