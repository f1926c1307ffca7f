// Stand-in for the glcore SDK's bitmap helper (com.core.glcore.util.BitmapUtils).
package com.core.glcore.util;

import android.graphics.Bitmap;

public class BitmapUtils {

    public static boolean save(Bitmap bitmap, String path) {
        return FileUtil.saveBitmap(bitmap, path);
    }
}
