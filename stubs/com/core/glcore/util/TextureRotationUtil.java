// Stand-in for the glcore SDK (com.core.glcore.util.TextureRotationUtil): the display rotation of an
// activity in degrees.
package com.core.glcore.util;

import android.app.Activity;
import android.view.Surface;

public class TextureRotationUtil {

    public static int getRotationAngle(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
