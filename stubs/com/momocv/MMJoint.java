// Stand-in for the native momocv SDK (not served): one body joint.
package com.momocv;

public class MMJoint {
    public float x_;
    public float y_;
    public float score_;
}
