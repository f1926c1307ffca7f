package com.dorviria.scan.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorviria.scan.bean.MNFace;
import com.dorviria.scan.config.MRegisterScanConfig;

import java.nio.ByteBuffer;

/**
 * Converts between bitmaps and the frame bytes the scanners take: 4 bytes a pixel (RGBA) for
 * bitmaps, NV21 for camera frames. Camera frames are turned by config.rotateDegree and mirrored
 * for the front camera, the way the scanner reports face rects.
 */
public class BitmapConverter {

    /**
     * RGBA bytes of the bitmap, 4 a pixel; null for a missing or recycled bitmap.
     */
    public static byte[] toBytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Bitmap src = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        ByteBuffer buf = ByteBuffer.allocate(w * h * 4);
        for (int c : px) {
            buf.put((byte) Color.red(c)).put((byte) Color.green(c)).put((byte) Color.blue(c)).put((byte) Color.alpha(c));
        }
        return buf.array();
    }

    /**
     * The frame as a bitmap, cut to rect ({left, top, right, bottom} in the shown picture) when
     * one is given. data is RGBA (4 * width * height bytes, not turned) or an NV21 camera frame.
     */
    public static Bitmap decode(MRegisterScanConfig config, float[] rect, MNFace face, byte[] data) {
        if (config == null || data == null || config.width <= 0 || config.height <= 0) {
            return null;
        }
        int w = config.width;
        int h = config.height;
        int[] px;
        int outW = w;
        int outH = h;
        if (data.length == 4 * w * h) {
            px = new int[w * h];
            for (int i = 0; i < px.length; i++) {
                int p = i * 4;
                px[i] = Color.argb(255, data[p] & 0xff, data[p + 1] & 0xff, data[p + 2] & 0xff);
            }
        } else if (data.length >= w * h * 3 / 2) {
            int[] rgb = nv21ToArgb(data, w, h);
            int deg = ((config.rotateDegree % 360) + 360) % 360;
            if (deg == 90 || deg == 270) {
                outW = h;
                outH = w;
            }
            px = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int ox;
                    int oy;
                    if (deg == 90) {
                        ox = h - 1 - y;
                        oy = x;
                    } else if (deg == 180) {
                        ox = w - 1 - x;
                        oy = h - 1 - y;
                    } else if (deg == 270) {
                        ox = y;
                        oy = w - 1 - x;
                    } else {
                        ox = x;
                        oy = y;
                    }
                    if (config.isFrontCamera) {
                        ox = outW - 1 - ox;
                    }
                    px[oy * outW + ox] = rgb[y * w + x];
                }
            }
        } else {
            return null;
        }
        int l = 0;
        int t = 0;
        int r = outW;
        int b = outH;
        if (rect != null && rect.length >= 4) {
            l = Math.max(0, (int) rect[0]);
            t = Math.max(0, (int) rect[1]);
            r = Math.min(outW, (int) Math.ceil(rect[2]));
            b = Math.min(outH, (int) Math.ceil(rect[3]));
            if (r <= l || b <= t) {
                return null;
            }
        }
        int scale = Math.max(1, config.bmpScaleSize);
        int cw = (r - l) / scale;
        int ch = (b - t) / scale;
        if (cw <= 0 || ch <= 0) {
            return null;
        }
        int[] out = new int[cw * ch];
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                out[y * cw + x] = px[(t + y * scale) * outW + l + x * scale];
            }
        }
        Bitmap.Config bc = config.inPreferredConfig == null ? Bitmap.Config.ARGB_8888 : config.inPreferredConfig;
        return Bitmap.createBitmap(out, cw, ch, bc);
    }

    /**
     * The face of a camera frame: the frame cut to rect.
     */
    public static Bitmap toBitmap(MRegisterScanConfig config, float[] rect, MNFace face, byte[] nv21) {
        return decode(config, rect, face, nv21);
    }

    private static int[] nv21ToArgb(byte[] nv21, int w, int h) {
        int[] out = new int[w * h];
        int frame = w * h;
        for (int y = 0; y < h; y++) {
            int uvRow = frame + (y >> 1) * w;
            for (int x = 0; x < w; x++) {
                int yy = Math.max(0, (nv21[y * w + x] & 0xff) - 16);
                int uvi = uvRow + (x & ~1);
                int v = (nv21[uvi] & 0xff) - 128;
                int u = (nv21[uvi + 1] & 0xff) - 128;
                int r = (int) (1.164f * yy + 1.596f * v);
                int g = (int) (1.164f * yy - 0.813f * v - 0.391f * u);
                int bl = (int) (1.164f * yy + 2.018f * u);
                out[y * w + x] = Color.argb(255, clamp(r), clamp(g), clamp(bl));
            }
        }
        return out;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }
}
