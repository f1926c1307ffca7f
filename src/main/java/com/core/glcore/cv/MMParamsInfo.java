/*
 * Builds the parameter object passed to a detection call and routes field setters to the right
 * typed view of it. The type chosen at construction decides which object is created and which of
 * the four fields point to it. A video object is also reachable as face and base params, and a
 * face object as base params. Setters for a group whose field is null for the chosen type throw,
 * so callers must pick a type that covers every group they set.
 */
package com.core.glcore.cv;

import com.momocv.BaseParams;
import com.momocv.FaceParams;
import com.momocv.beauty.XCameraWarpLevelParams;
import com.momocv.segmentation.SegmentationParams;
import com.momocv.videoprocessor.VideoParams;

public class MMParamsInfo {

    /**
     * Type codes for the constructor; any other value leaves every params field null, and
     * getParams then returns null.
     */
    public static final int VIDEO_PARAMS_TYPE = 1;
    public static final int FACE_PARAMS_TYPE = 2;
    public static final int BASIC_PARAMS_TYPE = 3;
    public static final int SEGMENT_PARAMS_TYPE = 4;

    BaseParams baseParams = null;
    VideoParams videoParams = null;
    FaceParams faceParams = null;
    SegmentationParams segmentationParams = null;
    /**
     * Fixed at construction, with no setter; getParams switches on it.
     */
    int paramType = VIDEO_PARAMS_TYPE;


    /**
     * Gives the same result as constructing with VIDEO_PARAMS_TYPE.
     */
    public MMParamsInfo() {
        videoParams = new VideoParams();
        baseParams = videoParams;
        faceParams = videoParams;
        paramType = VIDEO_PARAMS_TYPE;
    }

    public MMParamsInfo(int type) {
        paramType = type;
        switch (type) {
            case VIDEO_PARAMS_TYPE:
                videoParams = new VideoParams();
                baseParams = videoParams;
                faceParams = videoParams;
                break;
            // Face and basic types build the same kind of FaceParams; getParams returns faceParams
            // for one and baseParams for the other, which are the same object here.
            case FACE_PARAMS_TYPE:
                faceParams = new FaceParams();
                baseParams = faceParams;
                break;
            case BASIC_PARAMS_TYPE:
                faceParams = new FaceParams();
                baseParams = faceParams;
                break;
            // Segmentation leaves faceParams and videoParams null, so the face and video setters
            // cannot be used with this type.
            case SEGMENT_PARAMS_TYPE:
                segmentationParams = new SegmentationParams();
                baseParams = segmentationParams;
                break;
            default:
                break;
        }
    }

    /**
     * Returns the object that matches the type code; for every type this is the same object as
     * baseParams, including null for unknown codes.
     */
    public BaseParams getParams() {
        switch (paramType) {
            case VIDEO_PARAMS_TYPE:
                return videoParams;
            case FACE_PARAMS_TYPE:
                return faceParams;
            case BASIC_PARAMS_TYPE:
                return baseParams;
            case SEGMENT_PARAMS_TYPE:
                return segmentationParams;
            default:
                return null;
        }
    }

    public BaseParams getBaseParams() {
        return baseParams;
    }

    /**
     * Non-null only for the video type.
     */
    public VideoParams getVideoParams() {
        return videoParams;
    }

    /**
     * Null for the segmentation type and for unknown codes.
     */
    public FaceParams getFaceParams() {
        return faceParams;
    }

    /**
     * baseParams is assigned for video, face, basic and segmentation types.
     */
    public void setRotateDegree(int rotate_degree) {
        baseParams.rotate_degree_ = rotate_degree;
    }

    public void setRestoreDegree(int restore_degree) {
        baseParams.restore_degree_ = restore_degree;
    }

    public void setFlipedShow(boolean fliped_show) {
        baseParams.fliped_show_ = fliped_show;
    }

    /**
     * Face setters need faceParams, which is set for the video, face and basic types.
     */
    public void setMaxFaces(int max_faces_) {
        faceParams.max_faces_ = max_faces_;
    }

    public void setKeypoints_stable_coef(float keypoints_stable_coef_) {
        faceParams.keypoints_stable_coef_ = keypoints_stable_coef_;
    }

    public void setPose_estimation_type(int pose_estimation_type_) {
        faceParams.pose_estimation_type_ = pose_estimation_type_;
    }

    public void setPose_stable_coef(float pose_stable_coef_) {
        faceParams.pose_stable_coef_ = pose_stable_coef_;
    }

    public void setDetect_single_frame(boolean detect_single_frame_) {
        faceParams.detect_single_frame_ = detect_single_frame_;
    }

    public void setImage_quality_controller(boolean image_quality_controller_) {
        faceParams.image_quality_controller_ = image_quality_controller_;
    }

    public void setUse_npd(boolean use_npd_) {
        faceParams.use_npd_ = use_npd_;
    }

    public void setNpdAccelerate(boolean npd_accelerate_) {
        faceParams.npd_accelerate_ = npd_accelerate_;
    }

    public void setAsynchronousFaceDetect(boolean asynchronous_face_detect_) {
        faceParams.asynchronous_face_detect_ = asynchronous_face_detect_;
    }

    public void setSupperStableMode(boolean supper_stable_mode_) {
        faceParams.supper_stable_mode_ = supper_stable_mode_;
    }

    public void setFov(double fov_) {
        faceParams.fov_ = fov_;
    }

    public void setzFar(double zFar_) {
        faceParams.zFar_ = zFar_;
    }

    public void setzNear(double zNear_) {
        faceParams.zNear_ = zNear_;
    }

    public void setSaveFeatures(boolean save_features_) {
        faceParams.save_features_ = save_features_;
    }

    public void setAsynchronousSaveFeatures(boolean asynchronous_save_features_) {
        faceParams.asynchronous_save_features_ = asynchronous_save_features_;
    }

    public void setFaceDetectDebugOn(boolean debug_on_) {
        faceParams.debug_on_ = debug_on_;
    }


    public void setDebugOutput(String debug_output_) {
        faceParams.debug_output_ = debug_output_;
    }

    /**
     * Video setters need videoParams, which is set only for the video type; on a face or basic
     * object they throw.
     */
    public void setExpressionSwitch(boolean expression_switch) {
        videoParams.expression_switch_ = expression_switch;
    }

    public void setEyeClassifySwitch(boolean eye_classify_switch_) {
        videoParams.eye_classify_switch_ = eye_classify_switch_;
    }

    public void setBeautySwitch(boolean beauty_switch_) {
        videoParams.beauty_switch_ = beauty_switch_;
    }

    public void setWarpType(int warp_type_) {
        videoParams.warp_type_ = warp_type_;
    }

    public void setMultifacesSwitch(boolean multifaces_switch_) {
        videoParams.multifaces_switch_ = multifaces_switch_;
    }

    public void setWarpLevel1(float warp_level1_) {
        videoParams.warp_level1_ = warp_level1_;
    }

    public void setWarpLevel2(float warp_level2_) {
        videoParams.warp_level2_ = warp_level2_;
    }

    public void setWarpLevelGroup(XCameraWarpLevelParams warp_level_group_) {
        videoParams.warp_level_group_ = warp_level_group_;
    }

    public void setSkinSwitch(boolean skin_switch_) {
        videoParams.skin_switch_ = skin_switch_;
    }

    /**
     * Segmentation setters work only for the segmentation type, the one case that creates
     * segmentationParams.
     */
    public void setReset(boolean reset_) {
        segmentationParams.reset_ = reset_;
    }

    public void setSegmentDebugOn(boolean debug_on_) {
        segmentationParams.debug_on_ = debug_on_;
    }

}
