/*
 * Saves bitmaps to files or JPEG bytes and prepares images by scaling, square-cropping,
 * thumbnailing, and downsampled decoding with EXIF rotation. The save methods that take a path or
 * a file all end in compressToFile, which opens the stream, compresses, and closes it.
 * createThumbnail decodes at full size and uses cropToSquare for a 150-pixel square. resizeAndSave
 * first calls decodeSampledRotated, which reads only the image bounds, picks a power-of-two sample
 * size with calculateSampleSize, decodes at that size, and then rotates by the EXIF orientation.
 */
package com.talvetra.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.talvetra.wwutil.StreamUtil;

import unnamed.LogUtil;

public class BitmapUtils2 {

    public static boolean saveJpeg(Bitmap bitmap, String path, int quality) {
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, quality);
    }

    public static boolean saveJpeg(Bitmap bitmap, File file, int quality) {
        return compressToFile(bitmap, file, Bitmap.CompressFormat.JPEG, quality);
    }

    /**
     * Returns false for a null or empty path. A missing file is created first, and createNewFile
     * throws IOException when the parent directory does not exist, which is caught here and also
     * gives false.
     */
    public static boolean saveBitmap(Bitmap src, String path, Bitmap.CompressFormat format, int quality) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        try {
            if (file.exists() || file.createNewFile()) {
                return compressToFile(src, file, format, quality);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean compressToFile(Bitmap src, File file, Bitmap.CompressFormat format, int quality) {
        if (file == null) {
            return false;
        }

        // Zero or negative quality falls back to 85. Values above 100 are passed to compress
        // unchanged.
        if (quality <= 0) {
            quality = 85;
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Exceptions from opening or compressing are logged and yield false, and the finally
            // block closes the stream on every path.
            return src.compress(format, quality, out);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
        } finally {
            StreamUtil.closeQuietly(out);
        }
        return false;
    }

    public static byte[] toJpegBytes(Bitmap with) {
        if (with == null) {
            return null;
        }

        // Compresses at quality 100 into memory, so the whole encoded image is held in the
        // returned array.
        ByteArrayOutputStream jpegOut = new ByteArrayOutputStream();
        with.compress(Bitmap.CompressFormat.JPEG, 100, jpegOut);
        return jpegOut.toByteArray();
    }

    public static Bitmap scaleBitmap(Bitmap with, int toWidth, int toHeight) {
        if (with == null) {
            return null;
        }

        int w = with.getWidth();
        int h = with.getHeight();
        Matrix matrix = new Matrix();
        // The scale factors are computed separately per axis, so the aspect ratio can change. For
        // example, 200x100 scaled to 100x100 gives sx 0.5 and sy 1.0.
        matrix.postScale((float) toWidth / w, (float) toHeight / h);
        return Bitmap.createBitmap(with, 0, 0, w, h, matrix, true);
    }


    public static File createThumbnail(File original) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(original.getPath(), options);
            // The bounds pass above leaves the options unused, and this call decodes the whole
            // file at full resolution. A decode failure or out-of-memory error lands in the
            // Throwable catch and yields null.
            Bitmap raw = BitmapFactory.decodeFile(original.getPath());
            raw = cropToSquare(raw, 150f, true);
            // The thumbnail goes next to the original with "_" appended to its name, and an
            // existing file of that name is overwritten.
            File out = new File(original.getParent(), original.getName() + "_");
            FileOutputStream outStream = new FileOutputStream(out);
            try {
                raw.compress(Bitmap.CompressFormat.JPEG, 85, outStream);
                // The cropped bitmap is recycled right after encoding. The source bitmap was
                // already recycled by cropToSquare because its recycle flag is true.
                raw.recycle();
            } finally {
                StreamUtil.closeQuietly(outStream);
            }
            return out;
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
            return null;
        }
    }


    public static Bitmap cropToSquare(Bitmap bitmap, final float side, boolean recycle) {
        Bitmap result = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // newWidth is the shorter side, and the crop is centered on the longer one. For
            // example, 400x300 with side 150 crops x from 50, y from 0, size 300, and scales it by
            // 0.5 to 150x150.
            int newWidth = width > height ? height : width;
            Matrix matrix = new Matrix();
            float scaleSize = side / newWidth;
            matrix.setScale(scaleSize, scaleSize);
            result = Bitmap.createBitmap(bitmap, (width - newWidth) / 2, (height - newWidth) / 2, newWidth, newWidth, matrix, true);
            // The source is recycled only when the caller allows it and createBitmap returned a
            // different object, as judged by hashCode. This keeps the result usable when it is the
            // same bitmap.
            if (result.hashCode() != bitmap.hashCode() && recycle) {
                bitmap.recycle();
            }
        }
        return result;
    }


    static File resizeAndSave(File original, int maxWidth, int maxHeight, Bitmap.CompressFormat dstFormat, int quality, String dstPath) throws IOException {
        File dstFile = new File(dstPath);
        File dstDir = dstFile.getParentFile();
        // getParentFile is dereferenced here, so dstPath needs a parent directory component.
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }

        FileOutputStream stream = null;

        try {
            // The output stream is opened before decoding, so the destination file is created even
            // if decoding then throws. The IOException propagates to the caller after the stream
            // is flushed and closed.
            stream = new FileOutputStream(dstPath);
            Bitmap bitmap = decodeSampledRotated(original, maxWidth, maxHeight);
            // quality goes to compress unchanged here, with no default applied as in
            // compressToFile.
            bitmap.compress(dstFormat, quality, stream);
        } finally {
            if (stream != null) {
                stream.flush();
                stream.close();
            }
        }

        return new File(dstPath);
    }

    /**
     * Decodes the file downsampled towards the requested size and rotated by its EXIF orientation.
     */
    static Bitmap decodeSampledRotated(File original, int reqWidth, int reqHeight) throws IOException {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getAbsolutePath(), opts);
        // The first decodeFile, with bounds only, filled outWidth and outHeight, which
        // calculateSampleSize reads. The flag must be cleared before the second call, or no pixels
        // would be decoded.
        opts.inSampleSize = calculateSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        Bitmap result = BitmapFactory.decodeFile(original.getAbsolutePath(), opts);
        if (result == null) {
            throw new IOException("Unable to decode image: " + original.getAbsolutePath());
        }
        ExifInterface exif = new ExifInterface(original.getAbsolutePath());
        // Orientation 6 maps to 90 degrees, 3 to 180 and 8 to 270. Any other value, including 0
        // for a missing tag and the mirrored codes, leaves the matrix as identity.
        int degree = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        Matrix matrix = new Matrix();
        if (degree == 6) {
            matrix.postRotate(90);
        } else if (degree == 3) {
            matrix.postRotate(180);
        } else if (degree == 8) {
            matrix.postRotate(270);
        }
        // Rotating by 90 or 270 swaps the width and height of the returned bitmap.
        result = Bitmap.createBitmap(
                result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
        return result;
    }

    private static int calculateSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        int inSampleSize = 1;

        // Images that already fit inside the requested box decode at sample size 1. For example,
        // 4000x3000 with 1000x1000 requested gives halves 2000x1500. The loop doubles to 2, then
        // stops because 1500/2 = 750 < 1000, so it returns 2.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                // BitmapFactory rounds sample sizes down to a power of two, so only doubling is
                // used.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
