/*
 * Static helpers that decode image files at a reduced sample size, correct their EXIF orientation,
 * rotate and combine bitmaps, snapshot views into bitmaps and turn NV21 camera frames into
 * bitmaps. The decode path first reads the bounds. It then picks a sample size with
 * calculateSampleSize, optionally capped by GlUtils.getMaxTextureSize, and decodes, doubling the
 * sample size whenever OutOfMemoryError is thrown. Last, it rotates by the EXIF angle through
 * readExif, exifToDegrees and rotateBitmap. Some helpers recycle bitmaps they are given, so
 * callers must treat those inputs as used up afterwards.
 */
package com.talvetra.wwutil.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.talvetra.wwutil.DisplayUtils;
import com.talvetra.wwutil.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import unnamed.LogUtil;

public class BitmapUtils {
    private static final String TAG = "BitmapLoadUtils";

    /**
     * Same as decodeSampledAndRotate without the texture-size cap; the result is still rotated to
     * match its EXIF orientation.
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        return decodeSampledAndRotate(path, reqWidth, reqHeight, false);
    }


    /**
     * 返回旋转后的矫正图片
     *
     * @param limitToMaxTextureSize  是否将长宽限制在GL最大纹理尺寸内
     */
    public static Bitmap decodeSampledAndRotate(String path, int reqWidth, int reqHeight, boolean limitToMaxTextureSize) {
        // A null path returns null before any decoding; a file that fails to decode gives a null
        // bitmap, which rotateBitmap passes through unchanged.
        if (path == null)
            return null;

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels, which
        // calculateSampleSize needs.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight, limitToMaxTextureSize);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        boolean succeedDecode = false;
        Bitmap bm = null;
        // Retries until decodeFile returns without OutOfMemoryError, doubling inSampleSize each
        // time (2, 4, 8 ...), so each retry asks for about a quarter of the previous pixel count.
        while (!succeedDecode) {
            try {
                bm = BitmapFactory.decodeFile(path, options);
                succeedDecode = true;
            } catch (OutOfMemoryError e) {
                Log.w(TAG, "BitmapLoadUtils decode OutOfMemoryError");
                options.inSampleSize *= 2;
            }
        }

        // A missing or unreadable EXIF block leaves theta at 0, and the bitmap is returned
        // unrotated.
        ExifInterface exif = readExif(path);
        int theta = 0;

        // read EXIF data
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            theta = exifToDegrees(orientation);
        }

        // rotateBitmap recycles the decoded bitmap when it makes a rotated copy, so only the
        // returned bitmap may be used.
        return rotateBitmap(bm, theta);
    }


    /**
     * Rotates about the centre and recycles src when a different bitmap was created. A zero angle
     * or a null src returns src itself, and on OutOfMemoryError src comes back unrotated and not
     * recycled.
     */
    public static Bitmap rotateBitmap(Bitmap src, int degree) {
        if (degree == 0 || src == null) {
            return src;
        }
        Matrix m = new Matrix();
        m.setRotate(degree, src.getWidth() / 2f, src.getHeight() / 2f);
        try {
            Bitmap bm = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            if (src != bm) {
                src.recycle();
                src = bm;
            }
        } catch (OutOfMemoryError e) {

        }
        return src;
    }


    /**
     * Rotates with postRotate and returns the new bitmap. A zero angle, a null src or any
     * exception from createBitmap returns src instead.
     */
    public static Bitmap rotateBitmapPost(Bitmap src, int degree) {
        if (degree == 0) {
            return src;
        }
        if (src == null) {
            return src;
        }
        Matrix m = new Matrix();
        m.postRotate(degree);
        Bitmap r = null;
        try {
            r = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        } catch (Exception e) {
            return src;
        }
        if (!src.isRecycled()) {
            src.isRecycled();
        }
        return r;
    }


    /**
     * Returns the MediaStore DATA column of the first row for the uri. It gives null for a null
     * uri, a null cursor or an empty result. getColumnIndexOrThrow throws if the column is absent,
     * and the finally block closes the cursor on every path.
     */
    public static String getPathFromUri(Context ctx, Uri uri) {
        if (uri == null)
            return null;

        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = ctx.getContentResolver().query(uri, proj, null, null, null);
            if (cursor == null)
                return null;
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst())
                return null;
            return cursor.getString(column_index);

        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * Decodes a file with its width cut down to about 2000 pixels; an empty or null path returns
     * null.
     */
    public static Bitmap decodeLimitedWidth(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int reqWidth = 2000;
        Bitmap bitmap = null;
        if (options.outWidth > reqWidth) {
            // Ceiling division: a 4500-pixel-wide image gives (4500 + 1999) / 2000 = 3. Images no
            // wider than 2000 take the else branch and decode at full size with default options.
            options.inSampleSize = (options.outWidth + reqWidth - 1) / reqWidth;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                options.outConfig = Bitmap.Config.ARGB_8888;
            }
            bitmap = BitmapFactory.decodeFile(path, options);
        } else {
            bitmap = BitmapFactory.decodeFile(path);
        }

        return bitmap;
    }


    /**
     * Starts at 1 and grows only when the image exceeds the request in either dimension. Example:
     * a 4000x3000 image with a 1000x1000 request has halves of 2000x1500. The loop doubles to 2
     * and stops because 2000 / 2 is not above 1000, so the file decodes at 2000x1500.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, boolean limitToMaxTextureSize) {
        int halfHeight;
        int halfWidth;
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        // Largest power of two that keeps both halved dimensions above the requested size
        if (height > reqHeight || width > reqWidth) {
            halfHeight = height / 2;
            halfWidth = width / 2;

            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth)
                inSampleSize *= 2;

            // Keep both dimensions within the GL max texture size
            if (limitToMaxTextureSize) {
                // Builds a temporary GL context on every call. The loop below then keeps doubling
                // until both full dimensions fit; for example, a width of 8000 with a 4096 limit
                // needs a sample size of 2.
                final int maxtextureSize = GlUtils.getMaxTextureSize();
                while (height / inSampleSize > maxtextureSize || width / inSampleSize > maxtextureSize)
                    inSampleSize *= 2;

            }
        }

        return inSampleSize;
    }

    private static ExifInterface readExif(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            LogUtil.logThrowable(e);
        }
        return exif;
    }

    /**
     * Only the three plain rotations map to angles; every other orientation, including the
     * mirrored ones, gives 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        int degree = 0;
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
        }
        return degree;
    }


    /**
     * Bounds-only decode that returns {width, height} without loading any pixels.
     */
    public static int[] getImageSize(String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }


    /**
     * Draws the view into a new w-by-h ARGB_8888 bitmap. The view's own size serves only to reject
     * a view that has not been laid out. Content outside w by h is clipped, and any area the view
     * leaves undrawn stays transparent from the CLEAR fill. setBitmap(null) detaches the canvas
     * from the returned bitmap.
     */
    public static Bitmap captureView(View view, int w, int h) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0 || w <= 0 || h <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        view.draw(c);
        c.setBitmap(null);
        return b;
    }


    public static Bitmap captureViewOffset(View view, int w, int h, int ox, int oy) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0 || w <= 0 || h <= 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Shifts the drawing so that view point (ox, oy) lands at the bitmap's top-left; for
        // example, ox 100 captures view columns 100 to 100 + w.
        c.translate(-ox, -oy);
        view.draw(c);
        c.setBitmap(null);
        return b;
    }


    /**
     * Returns a new mutable ARGB_8888 copy of bg with front scaled to cover all of it. For
     * example, a 540x960 front over a 1080x1920 bg is drawn at twice its size. Both inputs are
     * left as they were, and null or recycled inputs are logged and give null.
     */
    public static Bitmap mergeBitmaps(Bitmap bg, Bitmap front) {
        if (bg == null || bg.isRecycled() || front == null || front.isRecycled()) {
            Log.e(TAG, "backBitmap=" + bg + ";frontBitmap=" + front);
            return null;
        }

        Bitmap merged = bg.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(merged);
        Rect dest = new Rect(0, 0, bg.getWidth(), bg.getHeight());
        canvas.drawBitmap(front, new Rect(0, 0, front.getWidth(), front.getHeight()), dest, null);
        return merged;
    }


    /**
     * Inputs are left untouched.
     */
    public static Bitmap drawBitmapAt(Bitmap canvasBitmap, Bitmap drawBitmap, int left, int top) {
        // Unlike mergeBitmaps, drawBitmap is not scaled: its top-left goes at (left, top) in
        // canvasBitmap pixels, and it is clipped at the copy's edges.
        if (canvasBitmap == null || canvasBitmap.isRecycled() || drawBitmap == null || drawBitmap.isRecycled()) {
            return null;
        }

        Bitmap backgroundBitmap = canvasBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(backgroundBitmap);
        canvas.drawBitmap(drawBitmap, left, top, null);
        return backgroundBitmap;
    }


    /**
     * Converts one NV21 frame by compressing it to JPEG at quality 75 and decoding that. It then
     * rotates the result and, when hasFace is set, mirrors it after the rotation. Intermediate
     * bitmaps are recycled, and so is watermark after the merge, so the caller must not reuse it.
     * An IOException gives null.
     */
    public static Bitmap yuvToBitmap(byte[] data, Bitmap watermark, int width, int height, int rotation, boolean hasFace) {
        try {
            YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, width, height), 75, out);

            byte[] imageBytes = out.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

            Matrix m = new Matrix();
            m.setRotate(rotation);
            if (hasFace) {
                m.postScale(-1, 1); // 镜像水平翻转
            }
            Bitmap sourceBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
            // createBitmap can return the same bitmap when the matrix changes nothing, so only a
            // distinct source is recycled, which keeps the result alive.
            if (!sourceBitmap.equals(bitmap)) {
                bitmap.recycle();
            }

            if (watermark != null) {
                Bitmap temp = sourceBitmap;
                sourceBitmap = mergeBitmaps(temp, watermark);

                if (!temp.isRecycled()) {
                    temp.recycle();
                }
                if (!watermark.isRecycled()) {
                    watermark.recycle();
                }
            }

            out.close();
            return sourceBitmap;
        } catch (IOException e) {
            return null;
        }
    }


    /**
     * Inflates the share layout, measures it without constraints and lays it out at screen width
     * by 132 dp so that captureView sees a non-zero size. When shake is set, the left icon is
     * swapped before the capture.
     */
    public static Bitmap createShareBitmap(boolean shake, Context context) {
        View sharePicView = LayoutInflater.from(context).inflate(R.layout.layout_share_bitmap, null);
        sharePicView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        sharePicView.layout(0, 0, DisplayUtils.getScreenWidth(), DisplayUtils.dipToPxTruncated(132.0F));
        if (shake) {
            ImageView iconImg = (ImageView) sharePicView.findViewById(R.id.left_image);
            iconImg.setImageResource(R.drawable.share_image_star);
        }
        return captureView(sharePicView, sharePicView.getWidth(), sharePicView.getHeight());
    }

}
