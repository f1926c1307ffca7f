package com.talvetra.wwutil.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Other names of the BitmapUtils helpers; each forwards to BitmapUtils.
 */
public class BitmapLoadUtils extends BitmapUtils {

    public static Bitmap createBitmapByView(View view, int w, int h) {
        return captureView(view, w, h);
    }

    public static Bitmap mergeBitmap(Bitmap bg, Bitmap front) {
        return mergeBitmaps(bg, front);
    }

    public static Bitmap mergeBitmap(Bitmap bg, Bitmap front, int left, int top) {
        return drawBitmapAt(bg, front, left, top);
    }

    public static Bitmap getShareWatermark(boolean star, Context context) {
        return createShareBitmap(star, context);
    }
}
