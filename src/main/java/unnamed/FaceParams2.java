package unnamed;

/**
 * One face as handed to the XE engine (XEFace.setFaces): pose, landmarks, camera matrices and face
 * rig states. Optional arrays may be null.
 */
public class FaceParams2 {
    public int type;
    public int trackID;
    public float eulerX;
    public float eulerY;
    public float eulerZ;
    public float[] bounds;
    public float[] landmarks;
    public float[] landmarks68;
    public int expression;
    public float[] cameraIntrinsic;
    public float[] rotationMatrix;
    public float[] rotationVector;
    public float[] translationVector;
    public float[] projectionMatrix;
    public float[] modelViewMatrix;
    public float[] states;
    public int hasFeatures;
}
