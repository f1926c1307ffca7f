/*
 * Hands face-tracking results to the XEngine face API and keeps a small per-instance expression
 * and eye state. The static updateFaces builds a FaceParams2 list on the caller's thread and
 * queues XEFace.setFaces on the engine. It prefers the first facerig face and otherwise copies
 * every non-null per-face result. The instance side works through processFrame, which classifies
 * the landmarks, thresholds eye-close probabilities in computeStateFlags and counts consecutive
 * frames per side. Those counters live in fields, so one instance must see frames in order.
 */
package com.core.glcore.util;

import com.dorviria.xeengine.XEngineManager;
import com.dorviria.xeengine.xnative.XEFace;
import com.momocv.SingleFaceInfo;
import com.momocv.facerig.FaceRigInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.FaceParams2;
import unnamed.FaceResult;
import unnamed.FaceRigResult;
import unnamed.VideoProcessState;

public class FaceDataHelper
{
	/**
	 * Nothing happens when state is null or the engine is not running.
	 */
	public static void updateFaces(final VideoProcessState state){
        // Prefer the single-face information from facerig_info_ when it is available.
        boolean useFacerigInfo = false;
        if (state != null && XEngineManager.getInstance().isRunning())
        {
            final List<FaceParams2> faceParams = new ArrayList<FaceParams2>();

            FaceRigResult FaceRigInfo = state.getFaceRigResult();
            if (FaceRigInfo != null) {
                float[] score = FaceRigInfo.getFacerigScores();
                // The facerig path needs a non-empty score array and a non-empty facesinfo_ array;
                // if either is missing, control falls through to the per-face results.
                if (score != null && score.length > 0) {
                    // The local variable FaceRigInfo shares the imported class's name; in this
                    // expression the variable wins, so this reads the field of the FaceRigResult.
                    FaceRigInfo faceRigInfo = FaceRigInfo.faceRigInfo;
                    if (faceRigInfo != null) {
                        SingleFaceInfo[] singleFaceInfo = faceRigInfo.facesinfo_;
                        if (singleFaceInfo != null && singleFaceInfo.length > 0) {
                            useFacerigInfo = true;
                            // Only entry 0 of facesinfo_ is used, so at most one face is sent on
                            // this path.
                            FaceParams2 face = new FaceParams2();

                            // 1. TrackingId
                            face.trackID = singleFaceInfo[0].tracking_id_;

                            // 2. Euler angles
                            float[] angles = singleFaceInfo[0].euler_angles_;
                            // Angles are copied only when at least three values exist; otherwise
                            // these fields are left unset.
                            if (angles != null && angles.length >= 3)
                            {
                                face.eulerX = angles[0];
                                face.eulerY = angles[1];
                                face.eulerZ = angles[2];
                            }

                            // 3. 68 landmarks
                            face.landmarks68 = singleFaceInfo[0].landmarks_68_;

                            // 4. Expression
                            face.expression = 0;

                            // 5. Face rect.
                            face.bounds = singleFaceInfo[0].face_rect_;

                            // 6. Matrices
                            face.cameraIntrinsic = singleFaceInfo[0].camera_matrix_;
                            face.rotationMatrix = singleFaceInfo[0].rotation_matrix_;
                            face.rotationVector = singleFaceInfo[0].rotation_vector_;
                            face.translationVector = singleFaceInfo[0].translation_vector_;
                            face.projectionMatrix = singleFaceInfo[0].projection_matrix_;
                            face.modelViewMatrix = singleFaceInfo[0].modelview_matrix_;

                            // 7. 96 landmarks
                            face.landmarks = singleFaceInfo[0].landmarks_96_;

                            if(state.getFaceRigResult() != null) {
                                face.states = state.getFaceRigResult().getFacerigScores();
                            }

                            // hasFeatures is 1 exactly when states was filled.
                            face.hasFeatures = face.states == null ? 0 : 1;

                            faceParams.add(face);
                            // faceParams is final and not changed after queuing, so the deferred
                            // setFaces sees the finished list.
                            XEngineManager.getInstance().queueEvent(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    XEFace.setFaces(faceParams);
                                }
                            });
                        }
                    }
                }
            }
            // Once the facerig face is queued, the per-face results are ignored for this call.
            if (useFacerigInfo) {
                return;
            }

            int faceCount = state.getFaceCount();
            // With no faces, setFaces(null) is called directly rather than queued, passing null
            // instead of a list.
            if (faceCount <= 0)
            {
                if (XEngineManager.getInstance().isRunning())
                {
                    XEFace.setFaces(null);
                }
                return;
            }

            // Null entries are skipped, so the list can be shorter than faceCount or even empty;
            // an empty list is still queued, unlike the null above.
            for (int i = 0; i < faceCount; i++)
            {
                FaceResult faceResult = state.getFace(i);
                if (faceResult != null)
                {
                    FaceParams2 face = new FaceParams2();
                    face.expression = faceResult.getExpression();
                    face.landmarks68 = faceResult.getWarpedLandmarks68();
                    // Warped landmarks are preferred; the raw 68- and 96-point sets are used only
                    // when the warped ones are null.
                    if (faceResult.getWarpedLandmarks68() == null)
                    {
                        face.landmarks68 = faceResult.getLandmarks68();
                    }
                    face.landmarks = faceResult.getWarpedLandmarks96();
                    if (faceResult.getWarpedLandmarks96() == null)
                    {
                        face.landmarks = faceResult.getLandmarks96();
                    }
                    face.trackID = faceResult.getTrackingId();
                    float[] angles = faceResult.getEulerAngles();
                    if (angles != null && angles.length >= 3)
                    {
                        face.eulerX = angles[0];
                        face.eulerY = angles[1];
                        face.eulerZ = angles[2];
                    }
                    face.expression = 0;
                    face.bounds = faceResult.getFaceRect();
                    face.cameraIntrinsic = faceResult.getCameraMatrix();
                    face.rotationMatrix = faceResult.getRotationMatrix();
                    face.rotationVector = faceResult.getRotationVector();
                    face.translationVector = faceResult.getTranslationVector();
                    face.projectionMatrix = faceResult.getProjectionMatrixOpengl();
                    face.modelViewMatrix = faceResult.getModelviewMatrix();
                    if (state.getFaceRigResult() != null)
                    {
                        face.states = state.getFaceRigResult().getFacerigScores();
                    }
                    face.hasFeatures = face.states == null ? 0 : 1;
                    faceParams.add(face);
                }
            }
            XEngineManager.getInstance().queueEvent(new Runnable()
            {
                @Override
                public void run()
                {
                    XEFace.setFaces(faceParams);
                }


            });
        }
    }





    /**
     * Updates this instance's state from one face; an index at or beyond the face count falls back
     * to face 0.
     */
    private void processFrame(VideoProcessState state, int filterIndex) {
        if (state == null) {
            return;
        }
        FaceResult faceResult = null;

        if (filterIndex >= state.getFaceCount()) {
            faceResult = state.getFace(0);
        } else {
            faceResult = state.getFace(filterIndex);
        }
        if(faceResult!= null) {
            classifyLandmarks(faceResult.getLandmarks68());
            // Both sides start at 2 each frame; expression 1 sets only rightState to 1, expression
            // 2 only leftState, and any other value leaves both at 2.
            leftState = 2;
            rightState = 2;
            if (faceResult.getExpression() == 1) {
                rightState = 1;
            } else if (faceResult.getExpression() == 2) {
                leftState = 1;
            }
            // Must run before the counters below, which read the mouthOpenFlag and blinkFlag it
            // sets for this frame.
            computeStateFlags(faceResult);

            // leftFrames counts consecutive frames with blinkFlag 0 and mouthOpenFlag 1; the first
            // such frame keeps leftActive at 1, later ones set it to 0, and any other frame resets
            // both, so three such frames then one other give 1, 0, 0, 1.
            if (blinkFlag == 0 && mouthOpenFlag == 1) {
                ++leftFrames;
                if (leftFrames > 1) {
                    leftActive = 0;
                } else {
                    leftActive = 1;
                }
            } else {
                leftFrames = 0;
                leftActive = 1;
            }
            // Mirror rule for blinkFlag 1 with mouthOpenFlag 0, driving rightFrames and
            // rightActive.
            if (blinkFlag == 1 && mouthOpenFlag == 0) {
                ++rightFrames;
                if (rightFrames > 1) {
                    rightActive = 0;
                } else {
                    rightActive = 1;
                }
            } else {
                rightFrames = 0;
                rightActive = 1;
            }
            if(leftActive ==0){
            }
            if(rightActive ==0){
            }
        }
    }


    /**
     * mouthOpenFlag comes from the left-eye close probability and blinkFlag from the right; the
     * return is 4 or 8 plus 32 or 64, so left 0.8 and right 0.3 give 8 + 32 = 40.
     */
    private int computeStateFlags(FaceResult faceResult) {

        final double mouthFlag = 0.7;
        final double blinkFlag_ = 0.7;

        final float score_1 = faceResult.getLeftEyeCloseProb();
        final float score_2 = faceResult.getRightEyeCloseProb();
        // Keeps the raw right-eye probability of the latest face.
        blinkScore=score_2;
        // The test is inclusive, so exactly 0.7 counts as YES_FLAG.
        if(score_1 >= mouthFlag){
            mouthOpenFlag = YES_FLAG;
        } else {
            mouthOpenFlag = NO_FLAG;
        }

        if(score_2 >= blinkFlag_){
            blinkFlag = YES_FLAG;
        } else {
            blinkFlag = NO_FLAG;
        }

        int state = 0;
        if(mouthOpenFlag == NO_FLAG){
            state += BIT_4;
        } else{
            state += BIT_8;
        }
        if(blinkFlag == NO_FLAG){
            state += BIT_32;
        } else {
            state += BIT_64;
        }
        return state;
    }

    /**
     * Reads 68 x values followed by 68 y values, so point i pairs index i with i + 68 and the
     * highest index read is 134; the gap between points 62 and 66 is compared with the distance
     * between points 0 and 16.
     */
    private static int classifyLandmarks(float[] landmarks) {

        if (landmarks == null) {
            return FLAG_TWO;
        }
        float leftEyeX = landmarks[EYE_LEFT_INDEX];
        float leftEyeY = landmarks[EYE_LEFT_INDEX + LANDMARK_COUNT_68];
        float rightEyeX = landmarks[EYE_RIGHT_INDEX];
        float rightEyeY = landmarks[EYE_RIGHT_INDEX + LANDMARK_COUNT_68];
        float bottomMounthX = landmarks[MOUTH_BOTTOM_INDEX];
        float bottomMounthY = landmarks[MOUTH_BOTTOM_INDEX + LANDMARK_COUNT_68];
        float topMounthX = landmarks[MOUTH_TOP_INDEX];
        float topMounthY = landmarks[MOUTH_TOP_INDEX + LANDMARK_COUNT_68];
        float eyeDistance  = (float)Math.hypot(leftEyeX - rightEyeX, leftEyeY - rightEyeY);
        float mouthDistance  = (float)Math.hypot(topMounthX - bottomMounthX, topMounthY - bottomMounthY);
        int result = FLAG_TWO;

        float mouthRatio = 10.0f;
        // The test is strict: with a distance of 100, a gap of 12 gives FLAG_ONE, while a gap of
        // 10 gives FLAG_TWO, as does null input.
        if(mouthDistance > eyeDistance *1.0f / mouthRatio) {
            result = FLAG_ONE;
        }
        return result;
    }

    /**
     * rightState and leftState take 1 or 2 from the expression in processFrame.
     */
    private int rightState = FLAG_ONE;
    private int leftState = FLAG_ONE;
    /**
     * mouthOpenFlag and blinkFlag hold YES_FLAG or NO_FLAG from the latest computeStateFlags call.
     */
    private int mouthOpenFlag = NO_FLAG;
    private int leftActive = FLAG_ONE;
    /**
     * Consecutive-frame counters that drive leftActive and rightActive.
     */
    private int leftFrames = 0;
    private int blinkFlag = NO_FLAG;
    private int rightActive = NO_FLAG;
    private int rightFrames = 0;


    private static final int YES_FLAG = 1;
    private static final int NO_FLAG = 0;
    private static final int FLAG_ONE = 1;
    private  static final int FLAG_TWO = 2;
    /**
     * Single-bit weights that computeStateFlags adds into its result.
     */
    private static final int BIT_4 = 4;
    private static final int BIT_8 = 8;
    private static final int BIT_16 = 16;
    private static final int BIT_32 = 32;
    private static final int BIT_64 = 64;
    private static final int BIT_128 = 128;
    private static final int BIT_256 = 256;
    private static final int BIT_512 = 512;
    private static final int BIT_1024 = 1024;
    private static final int BIT_2048 = 2048;


    private static int EYE_LEFT_INDEX = 0;
    private static int EYE_RIGHT_INDEX = 16;
    /**
     * Offset from a point's x value to its y value in the 68-point array.
     */
    private static final int LANDMARK_COUNT_68 = 68;
    private static int MOUTH_TOP_INDEX = 62;
    private static int MOUTH_BOTTOM_INDEX = 66;
    private static int LANDMARK_GROUP = 2;
    private float blinkScore=1.0f;
    private float faceScaleX = 1f;
}
