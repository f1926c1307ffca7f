/*
 * Crops a Glide-decoded bitmap around a region given in the image file's own pixels. It reads the
 * file's full width by a bounds-only decode of url, then maps the rect into bitmap pixels. It cuts
 * a window about twice the rect's shorter side around the rect's centre, kept inside the bitmap
 * edges. A nonzero rotation crops a rotated copy and turns the result back.
 */
package com.talvetra.wwutil.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class GlideCutTransform extends BitmapTransformation {

    private Rect rect;
    private String url;
    private int inSampleSize = 1;
    private int rotation;

    public GlideCutTransform(Context context, Rect rect, String url, int inSampleSize, int rotation) {
        super(context);
        this.rect = rect;
        this.url = url;
        this.rotation = rotation;

        // A zero sample size keeps the default of 1, so the scale calculation in cutBitmap never
        // divides by zero.
        if (inSampleSize != 0) {
            this.inSampleSize = inSampleSize;
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, and the result's size comes only from the crop
        // window.
        return cutBitmap(pool, toTransform, rect);
    }

    private Bitmap cutBitmap(BitmapPool pool, Bitmap source, Rect rect) {
        if (source == null || source.isRecycled()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills options.outWidth with the file's full width without loading
        // pixels.
        BitmapFactory.decodeFile(url, options);

        if (rotation != 0) {
            // Glide owns the input bitmap, so it is rotated into a new one without recycling it.
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            source = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        }
        // Example: a file width of 4000, inSampleSize 2 and a bitmap width of 1000 give a ratio of
        // 2.0, so a rect left edge of 800 maps to 400 in bitmap pixels.
        float scaleRatio = options.outWidth * 1.0f / inSampleSize / source.getWidth();
        // 矩形映射
        rect = new Rect((int) (rect.left / scaleRatio), (int) (rect.top / scaleRatio), (int) (rect.right / scaleRatio), (int) (rect.bottom / scaleRatio));

        // Example: a mapped rect of 100 by 60 gives side 120, and if that exceeds either bitmap
        // dimension the smaller dimension is used instead.
        int side = Math.min(rect.width(), rect.height()) * 2;
        if (side > source.getWidth() || side > source.getHeight()) {
            side = Math.min(source.getWidth(), source.getHeight());
        }

        int left;
        int right;
        if (side == source.getWidth()) {
            left = 0;
            right = source.getWidth();
        } else {
            // Example: width 1000, side 120 and a rect from 400 to 500 give cx 450, which clears
            // both edges, so the window runs from 350 to 550.
            int cx = rect.left + rect.width() / 2;
            if (cx + side / 2 > source.getWidth()) {
                left = source.getWidth() - side;
                right = source.getWidth();
            } else if (cx - side / 2 < 0) {
                left = 0;
                right = side;
            } else {
                left = Math.max(0, cx - rect.width());
                right = Math.min(source.getWidth(), cx + rect.width());
            }
        }

        int top;
        int bottom;
        if (side == source.getHeight()) {
            top = 0;
            bottom = source.getHeight();
        } else {
            int cy = rect.top + rect.height() / 2;
            if (cy + side / 2 > source.getHeight()) {
                top = source.getHeight() - side;
                bottom = source.getHeight();
            } else if (cy - side / 2 < 0) {
                top = 0;
                bottom = side;
            } else {
                top = Math.max(0, cy - rect.width());
                bottom = Math.min(source.getHeight(), cy + rect.width());
            }
        }

        Bitmap result = Bitmap.createBitmap(source, left, top, right - left, bottom - top);
        if (rotation != 0) {
            // Rotating back by the negative angle returns the crop to the bitmap's original
            // orientation.
            result = rotateBitmap(result, -rotation);
        }

        return result;
    }

    private Bitmap rotateBitmap(Bitmap origin, float degrees) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        // 围绕原地进行旋转
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the input itself when nothing changes, so the input is
        // recycled only when a new bitmap was made.
        if (newBM.equals(origin)) {
            return newBM;
        }
        origin.recycle();
        return newBM;
    }

    @Override
    public String getId() {
        // Glide keys its cache on this id, which covers every input that changes the crop.
        return getClass().getName() + "cut" + (rect != null ? rect.toShortString() : "")
                + "_" + url + "_" + inSampleSize + "_" + rotation;
    }
}
