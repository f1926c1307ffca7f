// Stand-in for the glcore SDK's decoder (com.core.glcore.util.ImageUtil).
package com.core.glcore.util;

import android.graphics.Bitmap;

public class ImageUtil {

    public static Bitmap decodeFile(String path) {
        return ImageDecodeUtils.decodeFile(path);
    }
}
