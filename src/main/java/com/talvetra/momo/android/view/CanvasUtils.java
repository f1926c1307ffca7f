/*
 * Helpers that let drawing code work on older Android releases. One draws a rounded rectangle
 * natively or by tracing its outline by hand, and the other reports whether a canvas can take a
 * shadow layer.
 */
package com.talvetra.momo.android.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;

public class CanvasUtils {
    /**
     * On API 21 and up the canvas draws the shape itself. Older builds trace the outline clockwise
     * from the top edge, with one quadratic curve per corner whose control point is the corner
     * itself, so the corners are close to circular arcs.
     */
    public static void drawCompatRoundRect(Canvas canvas, Paint paint, RectF rect, float radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            // A radius above half the width or height makes the straight segments run backwards
            // and overlap, so callers should keep it within that limit.
            Path path = new Path();
            path.moveTo(rect.left + radius, rect.top);
            path.lineTo(rect.right - radius, rect.top);
            path.quadTo(rect.right, rect.top, rect.right, rect.top + radius);
            path.lineTo(rect.right, rect.bottom - radius);
            path.quadTo(rect.right, rect.bottom, rect.right - radius, rect.bottom);
            path.lineTo(rect.left + radius, rect.bottom);
            path.quadTo(rect.left, rect.bottom, rect.left, rect.bottom - radius);
            path.lineTo(rect.left, rect.top + radius);
            path.quadTo(rect.left, rect.top, rect.left + radius, rect.top);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Returns false only for a hardware-accelerated canvas below API 18 (JELLY_BEAN_MR2); any
     * software canvas, or any canvas on API 18 and up, gives true.
     */
    public static boolean isSafeForShadow(Canvas canvas) {
        boolean hardwareAccelerated = canvas.isHardwareAccelerated();
        int sdkVersion = Build.VERSION.SDK_INT;
        return !hardwareAccelerated || sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

}
