/*
 * Turns a list of face-tracking results into native face objects and hands all of them to the
 * engine in one call. For each face, setFaces starts a native object from its type and passes the
 * returned handle through a chain of setters, keeping each setter's returned handle. Optional
 * fields are sent only when they are present and, for arrays, long enough. Before the expression
 * setter, updateExpressionState replaces the face's expression with an open or closed state. It
 * computes that state from landmark distances and keeps it in a static field shared by all faces
 * and all calls. A null or empty list sends null instead.
 */
package com.dorviria.xeengine.xnative;

import java.util.List;

import unnamed.FaceParams2;

public class XEFace {

    private static final int STATE_OPEN = 1;
    private static final int STATE_CLOSED = 2;

    /**
     * Indices into the x half of the landmarks array; A defaults to 0. The A–B distance is the
     * reference and the C–D distance is the one measured against it.
     */
    private static int pointIndexA;
    private static int pointIndexB = 16;
    private static int pointIndexC = 62;
    private static int pointIndexD = 66;
    /**
     * Static, so with several faces in one call each face's result starts from the state the
     * previous face left, and the state carries over between calls.
     */
    private static int expressionState = STATE_CLOSED;

    /**
     * Offset from a point's x value to its y value inside the landmarks array.
     */
    private static final int yOffset = 68;


    public static void setFaces(List<FaceParams2> faces) {
        if (faces == null || faces.isEmpty()) {
            nativeSetFaces(null);
            return;
        }
        int size = faces.size();
        // One final handle per input face, in list order.
        final long[] faceList = new long[size];
        long handle;
        FaceParams2 params;
        for (int i = 0; i < size; i++) {
            params = faces.get(i);
            // Starts the chain. Each later setter takes the current handle and returns the one to
            // keep, so dropping an assignment would lose that step's result.
            handle = nativeSetType(params.type);
            handle = nativeSetTrackId(handle, params.trackID);
            handle = nativeSetEuler(handle, params.eulerX, params.eulerY, params.eulerZ);
            if (params.bounds != null && params.bounds.length >= 4) {
                handle = nativeBounds(handle, params.bounds[0], params.bounds[1], params.bounds[2], params.bounds[3]);
            }
            if (params.landmarks != null && params.landmarks.length > 0) {
                handle = nativeLandMarks(handle, params.landmarks);
            }
            // 动态计算当前的表情状态
            params.expression = updateExpressionState(params.landmarks68);
            // The computed state has already been written back into the caller's FaceParams2
            // object before it is sent here.
            handle = nativEexpression(handle, params.expression);
            if (params.cameraIntrinsic != null && params.cameraIntrinsic.length >= 9) {
                handle = nativeCameraMatrix(handle, params.cameraIntrinsic);
            }
            if (params.rotationMatrix != null && params.rotationMatrix.length >= 9) {
                handle = nativeRotationMatrix(handle, params.rotationMatrix);
            }
            if (params.rotationVector != null) {
                handle = nativeRotationVector(handle, params.rotationVector[0], params.rotationVector[1], params.rotationVector[2]);
            }
            if (params.translationVector != null) {
                handle = nativeTranslationVector(handle, params.translationVector[0], params.translationVector[1], params.translationVector[2]);
            }
            if (params.projectionMatrix != null && params.projectionMatrix.length >= 16) {
                handle = nativeProjectionMatrix(handle, params.projectionMatrix);
            }
            if (params.modelViewMatrix != null && params.modelViewMatrix.length >= 16) {
                handle = nativeModelViewMatrix(handle, params.modelViewMatrix);
            }
            if (params.states != null && params.states.length >= 36) {
                handle = nativeFacerigStates(handle, params.states);
            }
            faceList[i] = handle;
        }
        // Sent once, after every face in the list has been built.
        nativeSetFaces(faceList);
    }

    /**
     * Returns the previous state unchanged when landmarks is null. Otherwise it measures AB and CD
     * and applies two different thresholds, so values between the ratios keep the current state.
     */
    private static int updateExpressionState(float[] landmarks) {
        if (landmarks == null) {
            return expressionState;
        }
        // The highest index read is 66 + 68 = 134, so landmarks needs at least 135 values or an
        // ArrayIndexOutOfBoundsException is thrown.
        float pointA_x = landmarks[pointIndexA];
        float pointA_y = landmarks[pointIndexA + yOffset];
        float pointB_x = landmarks[pointIndexB];
        float pointB_y = landmarks[pointIndexB + yOffset];

        float pointD_x = landmarks[pointIndexD];
        float pointD_y = landmarks[pointIndexD + yOffset];
        float pointC_x = landmarks[pointIndexC];
        float pointC_y = landmarks[pointIndexC + yOffset];

        // Euclidean distances from A to B and from C to D, computed in double precision and
        // narrowed to float.
        float distanceAB = (float) Math.hypot(pointA_x - pointB_x, pointA_y - pointB_y);
        float distanceCD = (float) Math.hypot(pointC_x - pointD_x, pointC_y - pointD_y);

        // An open state closes only when CD is below AB/14, and a closed state opens only when CD
        // is above AB/10. Example: with AB = 140 the thresholds are 10 and 14, so CD = 12 stays
        // open if the state was open and stays closed if it was closed.
        if (expressionState == STATE_OPEN) {
            if (distanceCD < distanceAB * 1f / 14.0) {
                expressionState = STATE_CLOSED;
            }
        } else {
            if (distanceCD > distanceAB * 1f / 10) {
                expressionState = STATE_OPEN;
            } else {
                expressionState = STATE_CLOSED;
            }
        }

        return expressionState;
    }

    private static native void nativeSetFaces(long[] faces);
    private static native long nativeSetType(int type);
    private static native long nativeSetTrackId(long handle, int trackID);
    private static native long nativeSetEuler(long handle, float x, float y, float z);

    private static native long nativeBounds(long handle, float x, float y, float width, float height);
    private static native long nativeLandMarks(long handle, float[] landmarks);
    private static native long nativEexpression(long handle, int expression);
    private static native long nativeCameraMatrix(long handle, float[] matrix);
    private static native long nativeRotationMatrix(long handle, float[] matrix);
    private static native long nativeRotationVector(long handle, float x, float y, float z);
    private static native long nativeTranslationVector(long handle, float x, float y, float z);
    private static native long nativeProjectionMatrix(long handle, float[] matrix);
    private static native long nativeModelViewMatrix(long handle, float[] matrix);
    private static native long nativeFacerigStates(long handle, float[] states);

}
