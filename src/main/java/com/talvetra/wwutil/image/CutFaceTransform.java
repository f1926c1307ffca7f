/*
 * Glide transformation that crops a face region out of the loaded bitmap, with the region given in
 * the original file's coordinates. transform ignores the target size and calls cutFace. cutFace
 * rotates the bitmap by rotation and rescales the rect by the ratio of the file width divided by
 * sampleSize to the loaded width. It then widens the rect with expandAndClamp and crops while
 * rotating back by -rotation. getId includes every field, so crops with different settings are
 * cached separately.
 */
package com.talvetra.wwutil.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CutFaceTransform extends BitmapTransformation {


    private Rect cropRect;
    private String path;
    private int sampleSize = 1;
    private int rotation;

    public CutFaceTransform(Context context, Rect cropRect, String path, int sampleSize, int rotation) {
        super(context);
        this.cropRect = cropRect;
        this.path = path;
        this.rotation = rotation;
        // A zero sampleSize keeps the default of 1, so the ratio below never divides by zero.
        if (sampleSize != 0) {
            this.sampleSize = sampleSize;
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cutFace(pool, toTransform, cropRect);
    }


    private Bitmap cutFace(BitmapPool pool, Bitmap source, Rect rect) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Bitmap rotateBitmap = source;
        if (rotation != 0) {
            rotateBitmap = rotate(rotateBitmap, rotation);
        }
        //取得原图的大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Reads only the file's bounds, so the file at path must still exist when Glide runs the
        // transform.
        BitmapFactory.decodeFile(path, options);

        //原始图片比显示图片的系数
        float ratio = options.outWidth * 1.0F / sampleSize / rotateBitmap.getWidth();
        int x = (int) (rect.left / ratio);
        int y = (int) (rect.top / ratio);
        int rw = (int) (rect.right / ratio);
        int rh = (int) (rect.bottom / ratio);
        Rect nRect = new Rect(x, y, rw, rh);

        //二次扩展
        nRect = expandAndClamp(nRect, rotateBitmap.getWidth(), rotateBitmap.getHeight());

        Matrix m = new Matrix();
        // Crops and rotates back by -rotation in one step, so the output keeps the input's
        // orientation.
        m.setRotate(-rotation);
        return Bitmap.createBitmap(rotateBitmap, nRect.left, nRect.top, nRect.width(), nRect.height(), m, false);
    }

    //扩展和修剪
    private Rect expandAndClamp(Rect srcRect, int w, int h) {
        if (srcRect == null) {
            return null;
        }
        Rect newRect = new Rect();
        //二次扩展
        float expandW = srcRect.width() * 0.3f;
        float expandH = srcRect.height() * 0.3f;
        newRect.left = (int) (srcRect.left - expandW);
        newRect.right = (int) (srcRect.right + expandW);
        newRect.top = (int) (srcRect.top - (5 * expandH));
        newRect.bottom = (int) (srcRect.bottom + (3 * expandH));

        if (newRect.left < 0) {
            newRect.left = 0;
        }
        if (newRect.right > w) {
            newRect.right = w;
        }
        if (newRect.top < 0) {
            newRect.top = 0;
        }
        if (newRect.bottom > h) {
            newRect.bottom = h;
        }
        return newRect;
    }

    /**
     * Rotates the whole bitmap; createBitmap sizes the result to the rotated bounds, so a
     * 90-degree turn swaps width and height.
     */
    private Bitmap rotate(Bitmap source, float theta) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        Matrix m = new Matrix();
        m.setRotate(theta);
        return Bitmap.createBitmap(source, 0, 0, w, h, m, false);
    }


    @Override
    public String getId() {
        // The key depends on path, the whole crop rect, sample size and rotation.
        return getClass().getName() + path + "cutFace" + (cropRect != null ? cropRect.toShortString() : "")
                + "s" + sampleSize + "r" + rotation;
    }
}
