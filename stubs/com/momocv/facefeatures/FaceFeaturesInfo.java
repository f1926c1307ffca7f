// Stand-in for the native momocv SDK (not served): features of the faces given in the params.
package com.momocv.facefeatures;

public class FaceFeaturesInfo {
    public float[][] features_small_features_;
}
