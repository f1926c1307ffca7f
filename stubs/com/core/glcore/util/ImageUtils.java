// Stand-in for the glcore SDK's image helpers (com.core.glcore.util.ImageUtils): plain Bitmap work.
package com.core.glcore.util;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    public static byte[] bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    public static boolean saveImage(Bitmap bitmap, int quality, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** EXIF orientation tag value to clockwise degrees. */
    public static int exifToDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Turns rect, given inside an image of the size of bounds, clockwise by degrees (a multiple
     * of 90) and gives it in the coordinates of the turned image.
     */
    public static RectF rotateRect(RectF bounds, RectF rect, int degrees) {
        float w = bounds.width();
        float h = bounds.height();
        switch (((degrees % 360) + 360) % 360) {
            case 90:
                return new RectF(h - rect.bottom, rect.left, h - rect.top, rect.right);
            case 180:
                return new RectF(w - rect.right, h - rect.bottom, w - rect.left, h - rect.top);
            case 270:
                return new RectF(rect.top, w - rect.right, rect.bottom, w - rect.left);
            default:
                return new RectF(rect);
        }
    }
}
