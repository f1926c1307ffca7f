/*
 * Read-only view over one face's detection data and its optional attribute data; each getter
 * returns a field of the two objects set on it. Arrays come back as the live references, so
 * changing them changes the underlying face objects. VideoProcessState fills one of these per face
 * during preparation, and after that the non-orig landmark getters may return warped points while
 * getOrigLandmarks104 keeps the unwarped set.
 */
package unnamed;

import com.momocv.SingleFaceInfo;
import com.momocv.videoprocessor.FaceAttribute;

public class FaceResult {

    /**
     * Must be set before any face getter is called, since each getter reads it without a null
     * check.
     */
    private SingleFaceInfo faceInfo;
    /**
     * Stays null unless setAttribute is called. VideoProcessState calls it only when the frame
     * carries a non-empty attributes array, so the attribute getters depend on that.
     */
    private FaceAttribute attribute;

    public void setFaceInfo(SingleFaceInfo faceInfo) {
        this.faceInfo = faceInfo;
    }

    public void setAttribute(FaceAttribute faceAttribute) {
        this.attribute = faceAttribute;
    }

    public int getTrackingId() {
        return faceInfo.tracking_id_;
    }

    public float getFaceProb() {
        return faceInfo.face_prob_;
    }

    public int getQuality() {
        return faceInfo.quality_;
    }

    public float getOrigFaceRotateDegree2d() {
        return faceInfo.orig_face_rotate_degree_2d_;
    }

    public float[] getOrigFaceRect() {
        return faceInfo.orig_face_rect_;
    }

    public float[] getOrigLandmarks68() {
        return faceInfo.orig_landmarks_68_;
    }

    public float[] getOrigLandmarks96() {
        return faceInfo.orig_landmarks_96_;
    }

    /**
     * After VideoProcessState.prepareFaces, this holds the array that landmarks_104_ had before
     * any warped replacement.
     */
    public float[] getOrigLandmarks104() {
        return faceInfo.orig_landmarks_104_;
    }

    public float[] getOrigLandmarks137() {
        return faceInfo.orig_landmarks_137_;
    }

    public float getFaceRotateDegree2d() {
        return faceInfo.face_rotate_degree_2d_;
    }

    public float[] getFaceRect() {
        return faceInfo.face_rect_;
    }

    /**
     * After prepareFaces runs with a nonzero type, this returns warped_landmarks68_ when the
     * attributes supplied one; otherwise it returns the detector's own points.
     */
    public float[] getLandmarks68() {
        return faceInfo.landmarks_68_;
    }

    public float[] getLandmarks96() {
        return faceInfo.landmarks_96_;
    }

    public float[] getLandmarks104() {
        return faceInfo.landmarks_104_;
    }

    public float[] getLandmarks137() {
        return faceInfo.landmarks_137_;
    }

    public byte[] getFeatures() {
        return faceInfo.features_;
    }

    public int getFeaturesQuality() {
        return faceInfo.features_quality_;
    }

    public float[] getEulerAngles() {
        return faceInfo.euler_angles_;
    }

    public float[] getCameraMatrix() {
        return faceInfo.camera_matrix_;
    }

    public float[] getRotationMatrix() {
        return faceInfo.rotation_matrix_;
    }

    public float[] getRotationVector() {
        return faceInfo.rotation_vector_;
    }

    public float[] getTranslationVector() {
        return faceInfo.translation_vector_;
    }

    public float[] getProjectionMatrix() {
        return faceInfo.projection_matrix_;
    }

    public float[] getModelviewMatrix() {
        return faceInfo.modelview_matrix_;
    }

    public float[] getProjectionMatrixOpengl() {
        return faceInfo.projection_matrix_opengl_;
    }

    // 人脸属性信息
    public float getLeftEyeCloseProb() {
        return attribute.left_eye_close_prob_;
    }

    public float getRightEyeCloseProb() {
        return attribute.right_eye_close_prob_;
    }

    public int getExpression() {
        return attribute.expression_;
    }

    public int[] getSkinThreshold() {
        return attribute.skin_threshold_;
    }

    /**
     * These are the arrays that prepareFaces may copy into the face info's landmark fields.
     */
    public float[] getWarpedLandmarks68() {
        return attribute.warped_landmarks68_;
    }

    public float[] getWarpedLandmarks96() {
        return attribute.warped_landmarks96_;
    }

    public float[] getWarpedLandmarks104() {
        return attribute.warped_landmarks104_;
    }

}
