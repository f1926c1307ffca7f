// Stand-in for the native momocv SDK (not served): body joints found in one frame, one joint array per person.
package com.momocv.bodylandmark;

import com.momocv.MMJoint;

public class BodyLandmarkPostInfo {
    public MMJoint[][] multi_person_;
}
