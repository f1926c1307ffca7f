package com.dorviria.scan.bean;

/**
 * Step of the face registration: the front face, then the turned (non-front) faces.
 */
public enum MNRegisterStep {
    MN_REGISTER_STEP_NONE,
    MN_REGISTER_STEP_FRONT,
    MN_REGISTER_STEP_FRONT_DONE,
    MN_REGISTER_STEP_UNFRONT,
    MN_REGISTER_STEP_UNFRONT_DONE
}
