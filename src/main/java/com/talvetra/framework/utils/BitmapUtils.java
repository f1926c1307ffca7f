/*
 * Bitmap helpers for video thumbnails, watermarking, memory-aware decoding and conversion to
 * bytes. decodeSampledBitmap reads only the image bounds, picks a power-of-two sample size in
 * calculateInSampleSize, then decodes, doubling the sample size after each OutOfMemoryError.
 * addWatermark first scales the source down through BitmapUtils2.scaleBitmap when it is larger
 * than w×h, then draws a stamp from a resource in the lower-right corner, placed by the ratio
 * constants. The two PNG converters recycle the bitmap they encode.
 */
package com.talvetra.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;

import com.talvetra.framework.R;
import com.talvetra.wwutil.DisplayUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class BitmapUtils
{
    /**
     * 获取视频缩略图
     *
     * @param data
     * @param w
     * @param h
     * @param kind
     * @return
     */
    public static Bitmap getVideoThumbnail(String data, int w, int h, int kind)
    {
        Bitmap mBitmap = null;
        // OPTIONS_RECYCLE_INPUT recycles the full frame after it is cropped to w×h, so only the
        // returned bitmap stays usable.
        mBitmap = ThumbnailUtils.createVideoThumbnail(data, kind);
        mBitmap = ThumbnailUtils.extractThumbnail(mBitmap, w, h,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return mBitmap;
    }

    /*水印备用比例*/
    public static final float horizontalMarginRatio = 0.048f; //水印右边距比例
    public static final float verticalMarginRatio = 0.038f; //水印下边距比例
    public static final float watermarkScaleRatio = 0.241f; //水印宽度比例,（水印宽度/bmp宽度）
    public static final float spareRatio = 0.047f;//水印空余边距比例
    public static final boolean watermarkEnabled = true;

    /**
     * 设置水印
     *
     * @param bmp
     */
    public static Bitmap addWatermark(Bitmap bmp, int w, int h)
    {
        // 原始位图
        Bitmap source = bmp;
        // A null or recycled source is replaced by a blank w×h ARGB_8888 bitmap, so the stamp is
        // still drawn.
        if (source == null || source.isRecycled())
        {
            source = Bitmap
                    .createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        // 图章
        Bitmap watermark = BitmapFactory.decodeResource(
                DisplayUtils.getResources2(), R.drawable.ic_wowo_watermark);
        if (watermark != null)
        {
            // 目标位图
            Bitmap newBitmap = null;
            // 画板
            Canvas cv = null;
            // 超出限制时先缩放原始位图
            int srcWidth = source.getWidth();
            int srcHeight = source.getHeight();
            int newWidth = srcWidth;
            int newHeight = srcHeight;
            Rect rect = new Rect();
            // Scaling happens only when either side is too large, and the new size is then read
            // back from the scaled bitmap.
            if (srcWidth > w || srcHeight > h)
            {
                source = BitmapUtils2.scaleBitmap(source, w, h);
                newWidth = source.getWidth();
                newHeight = source.getHeight();
            }
            // A Canvas needs a mutable bitmap, so an immutable source is copied. A mutable source
            // is drawn on directly, which changes the caller's bitmap.
            newBitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);

            // Example for 1000×800 with a 200×100 stamp: mBottom = 800-30 = 770, mRight = 1000-48
            // = 952, mWidth = 241, mLeft = 711, mHeight = 241*100/200 = 120, mTop = 650. The stamp
            // keeps its aspect ratio.
            int mBottom = newHeight - (int) (newHeight * verticalMarginRatio);
            int mRight = newWidth - (int) (newWidth * horizontalMarginRatio);
            int mWidth = (int) (newWidth * watermarkScaleRatio);
            int mLeft = mRight - mWidth;
            int mHeight = mWidth * watermark.getHeight() / watermark.getWidth();
            int mTop = mBottom - mHeight;
            rect.set(mLeft, mTop, mRight, mBottom);

            // 在目标位图上创建一副画板
            cv = new Canvas(newBitmap);
            // 绘制水印
            cv.drawBitmap(watermark, null,
                    rect, null);
            // 释放位图引用
            cv.setBitmap(null);
            return newBitmap;
        } else
        {
            // If the stamp resource cannot be decoded, the result is null and the source is left
            // untouched.
            return null;
        }

    }

    /**
     * 传入bitmap的绝对路径获得缩略图
     *
     * @param path
     * @param reqWidth  要求缩略图的宽
     * @param reqHeight 要求缩略图的高
     * @return
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth,
                                             int reqHeight)
    {
        if (TextUtils.isEmpty(path))
        {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        boolean success = false;
        // The loop ends only when decodeFile returns without OutOfMemoryError. A file that cannot
        // be read returns null, and that also ends the loop.
        while (!success)
        {
            try
            {
                bitmap = BitmapFactory.decodeFile(path, options);
                success = true;
            } catch (OutOfMemoryError e)
            {
                Log.w("forTest",
                        "BitmapLoadUtils decode OutOfMemoryError");
                options.inSampleSize *= 2;
                success = false;
            }
        }
        return bitmap;
    }

    /**
     * 计算 inSampleSize，按 2 的倍数缩小直到宽或高不再超过期望值
     *
     * @param options   选项
     * @param reqWidth  requiredWidth，就是期望得到的图的宽
     * @param reqHeight 同上，期望图的高
     * @return
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight)
    {
        int rawHeight = options.outHeight; // 原始高度
        int rawWidth = options.outWidth; // 原始宽度
        // Returns 1 when either requested side is not positive or the image already fits.
        int inSampleSize = 1;
        // 宽和高任意一个超出限制 并且 宽和高都需要缩放
        if ((reqWidth > 0 && reqHeight > 0)
                && (rawHeight > reqHeight || rawWidth > reqWidth))
        {
            // Example: raw 4000×3000 with a 1000×1000 request gives halves 2000 and 1500. At 1
            // both exceed, so the size becomes 2. At 2, 750 no longer exceeds, so 2 is returned
            // and the image decodes to 2000×1500. The loop stops as soon as either side fits, so
            // the result can still be larger than requested.
            final int heightRatio = rawHeight / 2;
            final int widthRatio = rawWidth / 2;
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }
        return inSampleSize; // 每次缩小2的n次方的倍率
    }


    /**
     * 讲图片转化为byte[]，png格式
     */
    public static byte[] decodeFileToPngBytes(String path)
    {
        //将图片转化为bytes
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
        {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        bitmap.recycle();
        return bytes;
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap)
    {
        if (bitmap == null)
        {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        // Recycles the caller's bitmap, so the caller must not use it after this call.
        bitmap.recycle();
        return bytes;
    }

    public static byte[] bitmapToRawBytes(Bitmap bitmap)
    {
        if(bitmap == null){
            return null;
        }
        // rowBytes × height covers all pixel storage, including any row padding. The bytes have no
        // header, so width, height and config must be known to rebuild the image.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer == null ? null : byteBuffer.array();

    }


}
