package com.talvetra.moment.mediautils;

/**
 * Converts camera frames between NV21 and 32-bit colour (BT.601).
 */
public class YuvEditor {
    private static final YuvEditor INSTANCE = new YuvEditor();

    public static YuvEditor getInstance() {
        return INSTANCE;
    }

    public static YuvEditor getDefault() {
        return INSTANCE;
    }

    /** ARGB pixels (as Bitmap.getPixels gives them) to NV21: the Y plane, then V/U pairs. */
    public byte[] convertArgbToYuv(int[] argb, int width, int height) {
        byte[] yuv = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = argb[j * width + i];
                int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                yuv[j * width + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv[uvIndex++] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    yuv[uvIndex++] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return yuv;
    }

    /** NV21 to RGBA bytes (R, G, B, A per pixel, as Bitmap.copyPixelsFromBuffer reads them). */
    public byte[] ConvertNV21ToARGB(byte[] nv21, int width, int height) {
        byte[] out = new byte[width * height * 4];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (nv21[j * width + i] & 0xff) - 16;
                int uv = frameSize + (j / 2) * width + (i & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int y1192 = 1192 * Math.max(y, 0);
                int o = (j * width + i) * 4;
                out[o] = (byte) clamp((y1192 + 1634 * v) >> 10);
                out[o + 1] = (byte) clamp((y1192 - 833 * v - 400 * u) >> 10);
                out[o + 2] = (byte) clamp((y1192 + 2066 * u) >> 10);
                out[o + 3] = (byte) 0xff;
            }
        }
        return out;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
