package com.talvetra.wwutil;

import android.graphics.Bitmap;

import com.talvetra.wwutil.task.ThreadUtils;

/**
 * Blurs a bitmap off the main thread. The source is shrunk first so that large radii stay cheap;
 * the result is the shrunk, blurred copy and the source is left untouched.
 */
public class BlurUtils {

    public interface BlurCallback {
        /**
         * Called on the worker thread.
         */
        void onBlurred(Bitmap blurBitmap);
    }

    private static final int SCALE = 8;

    public static void blurAsync(final Bitmap source, final float radius, final BlurCallback callback) {
        ThreadUtils.execute(ThreadUtils.TYPE_INNER, new Runnable() {
            @Override
            public void run() {
                Bitmap result = blur(source, radius);
                if (callback != null) {
                    callback.onBlurred(result);
                }
            }
        });
    }

    /**
     * Three box-blur passes each way over a copy shrunk by SCALE; null for a missing or recycled
     * source.
     */
    static Bitmap blur(Bitmap source, float radius) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int r = Math.max(1, Math.round(radius / SCALE / 3));
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, r, true);
            boxBlur(tmp, pixels, w, h, r, false);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return small;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
