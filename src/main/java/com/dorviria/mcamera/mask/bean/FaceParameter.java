/*
 * Holds one face's data: identity and attributes, landmark point arrays in 104- and 137-point
 * forms, Euler angles and bounds. The two triangulation getters pass the point landmark arrays to
 * AIFaceTriangulation and yield null until those arrays are set.
 */
package com.dorviria.mcamera.mask.bean;

import com.dorviria.mcamera.mask.skin.AIFaceTriangulation;

public class FaceParameter {

    public static int FACE_HEAD_NORMAL = 0;
    public static int FACE_HEAD_ENLARGE = 1;
    private int faceID = 0;
    String userId = "";
    boolean showAnim = false;
    int age = 0;
    float skinQuality = 0;
    int faceShape = 0;
    int gender = 1;
    float[] landMark104 = null;
    float[] faceWarpLandMark104 = null;
    float[] effectLandMark104 = null;
    public float[] effectLandMark137 = null;
    public float[] landMark137 = null;
    public float[] warpLandmark104 = null;
    float[] eulerAngles = null;
    float[] pointLandMark104 = null;
    float[] pointLandMark137 = null;
    private float[] faceBoundArray = null;

    public int getFaceID() {
        return faceID;
    }

    public void setFaceID(int faceID) {
        this.faceID = faceID;
    }

    public float[] getWarpLandmark104() {
        return warpLandmark104;
    }

    public float[] getWarpLandmark137() {
        return landMark137;
    }

    /**
     * Triangulation is requested anew from the 104-point array on every call; without that array
     * the result is null rather than an empty array.
     */
    public float[][] getFaceArray() {
        if (pointLandMark104 != null) {
            return AIFaceTriangulation.getFaceTriangulation(pointLandMark104);
        }
        return null;
    }

    /**
     * Works like getFaceArray, but over the 137-point array and its own triangulation routine.
     */
    public float[][] getFaceArray137() {
        if (pointLandMark137 != null) {
            return AIFaceTriangulation.getFaceTriangulation137(pointLandMark137);
        }
        return null;
    }

    public float[][] getFaceSkinHead() {
        return null;
    }

    public void setWarpLandmark104(float[] landmark104) {
    }
}
