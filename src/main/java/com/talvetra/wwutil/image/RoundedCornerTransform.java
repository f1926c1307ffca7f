/*
 * Glide transformation that redraws a bitmap with rounded corners through a BitmapShader, drawing
 * into a same-sized ARGB_8888 bitmap taken from Glide's pool. The corner type decides whether all
 * four corners, only the top two or only the bottom two are rounded. The radius is fixed in pixels
 * at construction.
 */
package com.talvetra.wwutil.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.talvetra.wwutil.DisplayUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornerTransform extends BitmapTransformation {
    private float radius = 0f;
    private CornerType cornerType;

    public RoundedCornerTransform(Context context, int dpRadius, CornerType   cornerType) {
        super(context);
        // Converts dp to pixels once, truncating; getId rounds this value, so each pixel radius
        // gets its own cache entry.
        this.radius = DisplayUtils.dipToPxTruncated((float) dpRadius);
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropRounded(pool, toTransform);
    }


    private Bitmap cropRounded(BitmapPool pool, Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }

        // Reuses a pooled bitmap of the same size when there is one, and allocates a new one when
        // the pool returns null.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader paints source pixels in place, so each shape drawn shows the matching
        // part of the image without scaling.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        if (cornerType == CornerType.TOP_CORNER){ // 顶部圆角
            // The rounded rect is 2 * radius tall, so only its top corners curve, and the plain
            // rect from radius downwards covers its rounded bottom. Example: a radius of 10 on a
            // 200x100 bitmap draws a round rect over rows 0 to 20 and a plain rect over rows 10 to
            // 100.
            RectF rectF1 = new RectF(0f, 0f, source.getWidth(), 2 * radius); // 顶部圆角矩形
            canvas.drawRoundRect(rectF1, radius, radius, paint);
            RectF rectF2 = new RectF(0f, radius, source.getWidth(), source.getHeight()); // 底部矩形
            canvas.drawRect(rectF2, paint);
        } else if (cornerType == CornerType.BOTTOM_CORNER){ // 底部圆角
            // Mirror of the top case: a round rect over the last 2 * radius rows, plus a plain
            // rect from 0 to height - radius that hides its top curves.
            RectF rectF1 = new RectF(0f, source.getHeight() - 2 * radius, source.getWidth(), source.getHeight()); // 底部圆角矩形
            canvas.drawRoundRect(rectF1, radius, radius, paint);
            RectF rectF2 = new RectF(0f, 0f, source.getWidth(), source.getHeight() - radius); // 顶部矩形
            canvas.drawRect(rectF2, paint);
        } else {
            // ROUND, CORNER and a null cornerType all round every corner.
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        return result;
    }

    @Override
    public String getId() {
        // The cache key is built from the class name, the rounded pixel radius and the corner type.
        return getClass().getName() + Math.round(radius) + cornerType;
    }
}
