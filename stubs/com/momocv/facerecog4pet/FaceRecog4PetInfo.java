// Stand-in for the native momocv SDK (not served): result of FaceRecog4Pet (0 = a pet face was found).
package com.momocv.facerecog4pet;

public class FaceRecog4PetInfo {
    public int ret_state_ = -1;
}
