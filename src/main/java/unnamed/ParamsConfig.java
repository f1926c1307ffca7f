/*
 * Selects and configures one parameter object for a vision mode. The constructor's mode decides
 * which typed field is created and the rest stay null. Each named setter writes straight into its
 * field, so a setter only works in a mode that created its target. In video mode a single
 * VideoParams object serves as the base, face and video params, so face and base setters change
 * the same object that getVideoParams returns.
 */
package unnamed;

import com.momocv.BaseParams;
import com.momocv.FaceParams;
import com.momocv.beauty.XCameraWarpLevelParams;
import com.momocv.bodylandmark.BodyLandmarkParams;
import com.momocv.express.ExpressParams;
import com.momocv.segmentation.SegmentationParams;
import com.momocv.videoprocessor.VideoParams;

public class ParamsConfig {

    /**
     * These constants are matched in both the constructor and getParams. A value outside 1 to 6
     * creates nothing and makes getParams return null.
     */
    public static final int MODE_VIDEO = 1;
    public static final int MODE_FACE = 2;
    public static final int MODE_FACE_SINGLE = 3;
    public static final int MODE_SEGMENTATION = 4;
    public static final int MODE_BODY = 5;
    public static final int MODE_EXPRESS = 6;

    /**
     * Points at the same object as one of the typed fields; MODE_FACE_SINGLE leaves it null.
     */
    BaseParams baseParams = null;

    VideoParams videoParams = null;
    FaceParams faceParams = null;
    SegmentationParams segmentationParams = null;
    BodyLandmarkParams bodyParams = null;
    ExpressParams expressParams;

    /**
     * Fixed at construction, because nothing else assigns it, so getParams always answers for the
     * constructor's mode.
     */
    int mode = MODE_VIDEO;

    /**
     * Gives the same result as ParamsConfig(MODE_VIDEO).
     */
    public ParamsConfig() {
        videoParams = new VideoParams();
        baseParams = videoParams;
        faceParams = videoParams;
        mode = MODE_VIDEO;
    }

    public ParamsConfig(int mode) {
        this.mode = mode;
        switch (mode) {
            // One VideoParams is assigned to both the face and base references, which compiles
            // only because it is a subtype of FaceParams, which is in turn assignable to
            // BaseParams.
            case MODE_VIDEO:
                videoParams = new VideoParams();
                baseParams = videoParams;
                faceParams = videoParams;
                break;

            // Face-only mode: the face params double as the base params, so base and face setters
            // both work, but the video, segmentation, body and express setters do not.
            case MODE_FACE:
                faceParams = new FaceParams();
                baseParams = faceParams;
                break;
            // Creates face params without assigning baseParams, so setRotateDegree,
            // setRestoreDegree and setFlipedShow need a different mode.
            case MODE_FACE_SINGLE:
                faceParams = new FaceParams();
                break;

            case MODE_SEGMENTATION:
                segmentationParams = new SegmentationParams();
                baseParams = segmentationParams;
                break;

            case MODE_BODY:
                bodyParams = new BodyLandmarkParams();
                baseParams = bodyParams;
                break;

            case MODE_EXPRESS:
                expressParams = new ExpressParams();
                baseParams = expressParams;
                break;
        }
    }

    /**
     * Returns the object for the current mode. It differs from getBaseParams only in
     * MODE_FACE_SINGLE, where this returns the face params while baseParams is null.
     */
    public BaseParams getParams() {
        switch (mode) {
            case MODE_VIDEO:
                return videoParams;

            case MODE_FACE:
                return faceParams;

            case MODE_FACE_SINGLE:
                return faceParams;

            case MODE_SEGMENTATION:
                return segmentationParams;

            case MODE_BODY:
                return bodyParams;
            case MODE_EXPRESS:
                return expressParams;
        }
        return null;
    }

    public BaseParams getBaseParams() {
        return baseParams;
    }

    public VideoParams getVideoParams() {
        return videoParams;
    }

    public FaceParams getFaceParams() {
        return faceParams;
    }

    public BodyLandmarkParams getBodyParams() {
        return bodyParams;
    }

    public ExpressParams getExpressParams() {
        return expressParams;
    }

    /**
     * Writes through baseParams, so it changes whichever typed object the mode aliased to it.
     */
    public void setRotateDegree(int rotate_degree_) {
        baseParams.rotate_degree_ = rotate_degree_;
    }

    public void setRestoreDegree(int restore_degree_) {
        baseParams.restore_degree_ = restore_degree_;
    }

    public void setFlipedShow(boolean fliped_show_) {
        baseParams.fliped_show_ = fliped_show_;
    }

    /**
     * Face setters need faceParams, which exists in MODE_VIDEO, MODE_FACE and MODE_FACE_SINGLE.
     */
    public void setMaxFaces(int max_faces_) {
        faceParams.max_faces_ = max_faces_;
    }

    public void setKeypointsStableCoef(float keypoints_stable_coef_) {
        faceParams.keypoints_stable_coef_ = keypoints_stable_coef_;
    }

    public void setPoseEstimationType(int pose_estimation_type_) {
        faceParams.pose_estimation_type_ = pose_estimation_type_;
    }

    public void setPoseStableCoef(float pose_stable_coef_) {
        faceParams.pose_stable_coef_ = pose_stable_coef_;
    }

    public void setDetectSingleFrame(boolean detect_single_frame_) {
        faceParams.detect_single_frame_ = detect_single_frame_;
    }

    public void setImageQualityController(boolean image_quality_controller_) {
        faceParams.image_quality_controller_ = image_quality_controller_;
    }

    public void setUseNpd(boolean use_npd_) {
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

    public void setZFar(double zFar_) {
        faceParams.zFar_ = zFar_;
    }

    public void setZNear(double zNear_) {
        faceParams.zNear_ = zNear_;
    }

    public void setSaveFeatures(boolean save_features_) {
        faceParams.save_features_ = save_features_;
    }

    public void setAsynchronousSaveFeatures(boolean asynchronous_save_features_) {
        faceParams.asynchronous_save_features_ = asynchronous_save_features_;
    }

    /**
     * Writes the same field as setFaceDebugOn.
     */
    public void setDebugOn(boolean debug_on_) {
        faceParams.debug_on_ = debug_on_;
    }

    public void setDebugOutput(String debug_output_) {
        faceParams.debug_output_ = debug_output_;
    }

    /**
     * Video setters need videoParams, which only MODE_VIDEO and the no-argument constructor
     * create.
     */
    public void setExpressionSwitch(boolean expression_switch_) {
        videoParams.expression_switch_ = expression_switch_;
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

    /**
     * Stores the group object by reference, so later changes to it are seen through videoParams.
     */
    public void setWarpLevelGroup(XCameraWarpLevelParams warp_level_group_) {
        videoParams.warp_level_group_ = warp_level_group_;
    }

    public void setSkinSwitch(boolean skin_switch_) {
        videoParams.skin_switch_ = skin_switch_;
    }

    public void setFaceWarpGradualSwitch(boolean face_warp_gradual_switch_) {
        videoParams.face_warp_gradual_switch_ = face_warp_gradual_switch_;
    }

    /**
     * Segmentation setters need MODE_SEGMENTATION.
     */
    public void setReset(boolean reset_) {
        segmentationParams.reset_ = reset_;
    }

    /**
     * Writes the segmentation params' own debug flag, which is separate from the face flag set by
     * setDebugOn.
     */
    public void setSegmentationDebugOn(boolean debug_on_) {
        segmentationParams.debug_on_ = debug_on_;
    }

    public void setFaceDebugOn(boolean debug_on_) {
        faceParams.debug_on_ = debug_on_;
    }

    /**
     * This is the only setter that checks for a missing target; outside MODE_BODY the value is
     * dropped silently.
     */
    public void setUseTracking(boolean use_tracking_) {
        if (bodyParams != null)
            bodyParams.use_tracking_ = use_tracking_;
    }

    /**
     * Express setters need MODE_EXPRESS, and the arrays are stored by reference.
     */
    public void setOrigFaceRect(float[][] orig_face_rect_) {
        expressParams.orig_face_rect_ = orig_face_rect_;
    }

    public void setOriginLandmarks96(float[][] origin_landmarks96_) {
        expressParams.origin_landmarks96_ = origin_landmarks96_;
    }

    /**
     * Needs videoParams, like the other video setters.
     */
    public void setFaceAlignmentVersion(int face_alignment_version_) {
        videoParams.face_alignment_version_ = face_alignment_version_;
    }

}
