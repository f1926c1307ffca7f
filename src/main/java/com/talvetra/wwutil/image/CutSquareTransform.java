/*
 * Glide transformation that cuts a square around a face from the loaded bitmap, mapping the
 * file-coordinate rect with the same rotation and ratio as the face crop. The square's side is
 * twice the face rect's shorter side, shrunk to the bitmap's shorter side when it does not fit.
 * Each axis is then pushed back inside the bitmap edges. The crop is returned rotated back by
 * -rotation, and getId keys the cache on every field.
 */
package com.talvetra.wwutil.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CutSquareTransform extends BitmapTransformation {


    private Rect cropRect;
    private String path;
    private int sampleSize = 1;
    private int rotation;

    public CutSquareTransform(Context context, Rect cropRect, String path, int sampleSize, int rotation) {
        super(context);
        this.cropRect = cropRect;
        this.path = path;
        this.rotation = rotation;
        // A zero value falls back to 1, so the ratio below never divides by zero.
        if (sampleSize != 0) {
            this.sampleSize = sampleSize;
        }
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cutSquare(pool, toTransform, cropRect);
    }

    /**
     * 截图符合要求的正方形
     * @param rect 矫正图片的脸的坐标
     */
    private Bitmap cutSquare(BitmapPool pool, Bitmap source, Rect rect) {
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
        BitmapFactory.decodeFile(path, options);

        //原始图片比显示图片的系数
        float ratio = options.outWidth * 1.0F / sampleSize / rotateBitmap.getWidth();
        int x = (int) (rect.left / ratio);
        int y = (int) (rect.top / ratio);
        int rw = (int) (rect.right / ratio);
        int rh = (int) (rect.bottom / ratio);
        Rect nRect = new Rect(x, y, rw, rh);

        //找到正方形的左上角坐标值（假设人脸在矫正后是周正的）
        int width = Math.min(nRect.width(),nRect.height()) *2; // 正方形边长
        int squareX = 0;
        int squareY = 0;
        if (width > rotateBitmap.getWidth() || width > rotateBitmap.getHeight()){ // 不适合裁剪，直接返回宽度最小这个
            width = Math.min(rotateBitmap.getWidth(),rotateBitmap.getHeight());
        }
        // When the side equals the bitmap width, the square already spans the whole width and
        // squareX stays 0; a side of 150 on a 150-wide bitmap skips these checks.
        if (width != rotateBitmap.getWidth()){
            // Example: on a 400-wide bitmap with a side of 200 and a face centre at 350, 350 + 100
            // exceeds 400, so squareX becomes 200 and the square meets the right edge.
            if (nRect.left + nRect.width()/2  + width/2 > rotateBitmap.getWidth() ) { // 右边越界
                squareX = rotateBitmap.getWidth() - width;
            } else if (nRect.left + nRect.width()/2  - width/2 < 0 ){ // 左边越界
                squareX = 0;
            } else {
                squareX = Math.max(0,nRect.left + nRect.width()/2 - nRect.width()); // 取大，保证从0开始
            }
        }
        // The vertical position uses the face height for the centre.
        if (width != rotateBitmap.getHeight()){
            if (nRect.top + nRect.height()/2  + width/2 > rotateBitmap.getHeight() ) { // 底边越界
                squareY = rotateBitmap.getHeight() - width;
            } else if (nRect.top + nRect.height()/2  - width/2 < 0 ){ // 顶边越界
                squareY = 0;
            } else {
                squareY = Math.max(0,nRect.top + nRect.height()/2 - nRect.width()); // 取大，保证从0开始
            }
        }


        Matrix m = new Matrix();
        m.setRotate(-rotation);
        // Crops the width-by-width square at (squareX, squareY) and rotates it back by -rotation
        // in the same call.
        return Bitmap.createBitmap(rotateBitmap, squareX, squareY, width, width, m, false);
    }

    /**
     * Rotates the whole bitmap; the result is sized to the rotated bounds.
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
        // The key depends on path, crop rect, sample size and rotation.
        return getClass().getName() + path + "cut" + (cropRect != null ? cropRect.toShortString() : "")
                + "s" + sampleSize + "r" + rotation;
    }
}
