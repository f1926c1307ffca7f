package com.dorviria.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dorviria.scan.app.MAppContext;
import com.dorviria.scan.config.ModelLoadConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import unnamed.AppUtils;

/**
 * Test pictures: a square "face" of 8x8 grey blocks (drawn from a seed) on a dark plain
 * background. turn 1..4 makes the left, right, top or bottom half of the face bright and the
 * other half dim, so the face reads as turned.
 */
public final class FaceFrames {

    public static final int BACKGROUND = 40;

    private FaceFrames() {
    }

    /** App context for the scan library and model files for the face engines. */
    public static void setUp(Context app, File dir) throws IOException {
        MAppContext.init(app);
        AppUtils.setAppContext(app);
        ModelLoadConfig.setModelPaths(model(dir, "fd"), model(dir, "fr"), model(dir, "fa"));
    }

    private static String model(File dir, String name) throws IOException {
        File f = new File(dir, name + ".model");
        FileOutputStream out = new FileOutputStream(f);
        out.write(("test " + name + " model").getBytes("UTF-8"));
        out.close();
        return f.getPath();
    }

    public static int[] luma(int w, int h, int fx, int fy, int size, long seed, int turn) {
        int[] y = new int[w * h];
        java.util.Arrays.fill(y, BACKGROUND);
        Random r = new Random(seed);
        int block = size / 8;
        for (int by = 0; by < 8; by++) {
            for (int bx = 0; bx < 8; bx++) {
                int v = 150 + r.nextInt(81);
                boolean first = turn == 1 ? bx < 4 : turn == 2 ? bx >= 4 : turn == 3 ? by < 4 : by >= 4;
                if (turn != 0) {
                    v = first ? 240 + r.nextInt(11) : 70 + r.nextInt(11);
                }
                for (int yy = 0; yy < block; yy++) {
                    for (int xx = 0; xx < block; xx++) {
                        y[(fy + by * block + yy) * w + fx + bx * block + xx] = v;
                    }
                }
            }
        }
        return y;
    }

    public static byte[] nv21(int w, int h, int fx, int fy, int size, long seed, int turn) {
        int[] y = luma(w, h, fx, fy, size, seed, turn);
        byte[] data = new byte[w * h * 3 / 2];
        for (int i = 0; i < y.length; i++) {
            data[i] = (byte) y[i];
        }
        for (int i = y.length; i < data.length; i++) {
            data[i] = (byte) 128;
        }
        return data;
    }

    public static Bitmap bitmap(int w, int h, int fx, int fy, int size, long seed) {
        int[] y = luma(w, h, fx, fy, size, seed, 0);
        int[] px = new int[y.length];
        for (int i = 0; i < y.length; i++) {
            px[i] = Color.rgb(y[i], y[i], y[i]);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }
}
