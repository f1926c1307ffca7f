// Stand-in for the glcore SDK's FaceRig helper (not served): no FaceRig model is loaded here, so it is not enabled
// and gives no result.
package com.core.glcore.util;

import unnamed.FaceRigResult;
import unnamed.FrameHolder;
import unnamed.ParamsConfig;

public class FaceRigHelper {
    public static boolean isEnabled() {
        return false;
    }

    public static FaceRigResult process(FrameHolder frame, ParamsConfig params) {
        return null;
    }
}
