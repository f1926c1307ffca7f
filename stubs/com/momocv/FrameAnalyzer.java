// Stand-in for the native momocv SDK (not served): the plain image analysis its detectors share.
// A "face" is a connected region that stands out from the frame's border colour; its box, pose,
// landmarks and a feature vector are all computed from the frame's pixels, so the same face gives
// the same features and a different face other ones.
package com.momocv;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FrameAnalyzer {

    public static final int FORMAT_RGBA = 4;
    public static final int FORMAT_NV21 = 17;

    /** Features are the face box's luma on an 8x8 grid, zero-mean and unit length. */
    public static final int FEATURE_GRID = 8;
    public static final int FEATURE_LENGTH = FEATURE_GRID * FEATURE_GRID;

    /** Mean luma difference from the border colour that makes a grid cell part of a face. */
    static final int FOREGROUND_DIFF = 24;
    /** Pose angle beyond which a face counts as turned. */
    public static final float TURN_DEGREES = 15f;

    private FrameAnalyzer() {
    }

    /** One face found in a frame. Frame coordinates unless named shown. */
    public static final class Face {
        public float[] box;        // {l, t, r, b} in the frame
        public float[] shownBox;   // {l, t, r, b} after rotation / mirror
        public float[] euler;      // {pitch, yaw, roll}
        public float[] features;   // FEATURE_LENGTH values, or null without detail
        public float contrast;     // standard deviation of the face's luma
        public int quality;        // 1 = usable features
        public float qualityScore;
    }

    /** The luma plane of a frame (w*h values 0..255), or null when the frame cannot be read. */
    public static int[] luma(MMFrame f) {
        if (f == null || f.data_ptr_ == null || f.width_ <= 0 || f.height_ <= 0) {
            return null;
        }
        int w = f.width_;
        int h = f.height_;
        boolean rgba = f.format_ == FORMAT_RGBA;
        int bpp = rgba ? 4 : 1;
        int step = f.step_ > 0 ? f.step_ : w * bpp;
        int len = f.data_len_ > 0 ? Math.min(f.data_len_, f.data_ptr_.length) : f.data_ptr_.length;
        if ((long) step * (h - 1) + (long) w * bpp > len) {
            return null;
        }
        byte[] d = f.data_ptr_;
        int[] y = new int[w * h];
        for (int row = 0; row < h; row++) {
            int o = row * step;
            for (int col = 0; col < w; col++) {
                if (rgba) {
                    int p = o + col * 4;
                    y[row * w + col] = ((d[p] & 0xff) * 299 + (d[p + 1] & 0xff) * 587 + (d[p + 2] & 0xff) * 114) / 1000;
                } else {
                    y[row * w + col] = d[o + col] & 0xff;
                }
            }
        }
        return y;
    }

    /** Faces of a frame, biggest first, at most maxFaces (at least one). */
    public static List<Face> detect(MMFrame f, BaseParams params, int maxFaces, boolean withFeatures) {
        List<Face> faces = new ArrayList<>();
        int[] y = luma(f);
        if (y == null) {
            return faces;
        }
        int w = f.width_;
        int h = f.height_;
        int bg = borderMean(y, w, h);
        int cell = Math.max(1, Math.min(w, h) / 32);
        int gw = (w + cell - 1) / cell;
        int gh = (h + cell - 1) / cell;
        boolean[] fg = new boolean[gw * gh];
        for (int gy = 0; gy < gh; gy++) {
            for (int gx = 0; gx < gw; gx++) {
                long sum = 0;
                int n = 0;
                for (int yy = gy * cell; yy < Math.min(h, (gy + 1) * cell); yy++) {
                    for (int xx = gx * cell; xx < Math.min(w, (gx + 1) * cell); xx++) {
                        sum += Math.abs(y[yy * w + xx] - bg);
                        n++;
                    }
                }
                fg[gy * gw + gx] = n > 0 && sum / n > FOREGROUND_DIFF;
            }
        }
        // connected regions of foreground cells
        int[] label = new int[gw * gh];
        List<int[]> boxes = new ArrayList<>();
        int[] stack = new int[gw * gh];
        int next = 0;
        for (int i = 0; i < fg.length; i++) {
            if (!fg[i] || label[i] != 0) {
                continue;
            }
            next++;
            int sp = 0;
            stack[sp++] = i;
            label[i] = next;
            int minX = gw, minY = gh, maxX = -1, maxY = -1, count = 0;
            while (sp > 0) {
                int c = stack[--sp];
                int cx = c % gw;
                int cy = c / gw;
                count++;
                minX = Math.min(minX, cx);
                maxX = Math.max(maxX, cx);
                minY = Math.min(minY, cy);
                maxY = Math.max(maxY, cy);
                int[] nb = {cx > 0 ? c - 1 : -1, cx < gw - 1 ? c + 1 : -1, cy > 0 ? c - gw : -1, cy < gh - 1 ? c + gw : -1};
                for (int k : nb) {
                    if (k >= 0 && fg[k] && label[k] == 0) {
                        label[k] = next;
                        stack[sp++] = k;
                    }
                }
            }
            int bw = (maxX - minX + 1) * cell;
            int bh = (maxY - minY + 1) * cell;
            if (count >= 4 && Math.min(bw, bh) >= Math.max(2, Math.min(w, h) / 16)) {
                boxes.add(pixelBounds(y, w, h, bg, Math.max(0, (minX - 1) * cell), Math.max(0, (minY - 1) * cell),
                        Math.min(w, (maxX + 2) * cell), Math.min(h, (maxY + 2) * cell)));
            }
        }
        Collections.sort(boxes, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return ((b[2] - b[0]) * (b[3] - b[1])) - ((a[2] - a[0]) * (a[3] - a[1]));
            }
        });
        int limit = Math.max(1, maxFaces);
        for (int[] b : boxes) {
            if (faces.size() >= limit) {
                break;
            }
            faces.add(describe(y, w, h, bg, b, params, withFeatures));
        }
        return faces;
    }

    /** The exact bounds of the pixels that stand out from the background inside a search box. */
    private static int[] pixelBounds(int[] y, int w, int h, int bg, int l, int t, int r, int b) {
        int minX = r, minY = b, maxX = l - 1, maxY = t - 1;
        for (int yy = t; yy < b; yy++) {
            for (int xx = l; xx < r; xx++) {
                if (Math.abs(y[yy * w + xx] - bg) > FOREGROUND_DIFF) {
                    minX = Math.min(minX, xx);
                    maxX = Math.max(maxX, xx);
                    minY = Math.min(minY, yy);
                    maxY = Math.max(maxY, yy);
                }
            }
        }
        if (maxX < minX) {
            return new int[]{l, t, r, b};
        }
        return new int[]{minX, minY, maxX + 1, maxY + 1};
    }

    private static Face describe(int[] y, int w, int h, int bg, int[] b, BaseParams params, boolean withFeatures) {
        Face face = new Face();
        face.box = new float[]{b[0], b[1], b[2], b[3]};
        face.shownBox = shownRect(face.box, w, h, params);
        // pose from where the face's detail sits inside its box, seen in the shown picture
        double sw = 0, sx = 0, sy = 0, sum = 0, sq = 0;
        int n = 0;
        for (int yy = b[1]; yy < b[3]; yy++) {
            for (int xx = b[0]; xx < b[2]; xx++) {
                int v = y[yy * w + xx];
                double wt = Math.abs(v - bg);
                sw += wt;
                sx += wt * (xx + 0.5);
                sy += wt * (yy + 0.5);
                sum += v;
                sq += (double) v * v;
                n++;
            }
        }
        float[] centroid = sw > 0 ? new float[]{(float) (sx / sw), (float) (sy / sw)}
                : new float[]{(b[0] + b[2]) / 2f, (b[1] + b[3]) / 2f};
        float[] c = shownPoint(centroid[0], centroid[1], w, h, params);
        float[] sb = face.shownBox;
        float halfW = Math.max(1f, (sb[2] - sb[0]) / 2f);
        float halfH = Math.max(1f, (sb[3] - sb[1]) / 2f);
        float yaw = clamp((c[0] - (sb[0] + sb[2]) / 2f) / halfW * 90f);
        float pitch = clamp((c[1] - (sb[1] + sb[3]) / 2f) / halfH * 90f);
        face.euler = new float[]{pitch, yaw, 0f};
        double mean = n > 0 ? sum / n : 0;
        face.contrast = n > 0 ? (float) Math.sqrt(Math.max(0, sq / n - mean * mean)) : 0f;
        face.qualityScore = Math.min(1f, face.contrast / 64f);
        int minSide = Math.min(b[2] - b[0], b[3] - b[1]);
        face.quality = minSide >= Math.min(w, h) / 8 && face.contrast > 8f ? 1 : 0;
        if (withFeatures) {
            face.features = gridFeatures(y, w, b);
        }
        return face;
    }

    /** Zero-mean, unit-length 8x8 grid of the box's luma; null when the box holds no detail. */
    public static float[] gridFeatures(int[] y, int w, int[] b) {
        float[] v = new float[FEATURE_LENGTH];
        int bw = b[2] - b[0];
        int bh = b[3] - b[1];
        if (bw <= 0 || bh <= 0) {
            return null;
        }
        for (int gy = 0; gy < FEATURE_GRID; gy++) {
            int y0 = b[1] + gy * bh / FEATURE_GRID;
            int y1 = Math.max(y0 + 1, b[1] + (gy + 1) * bh / FEATURE_GRID);
            for (int gx = 0; gx < FEATURE_GRID; gx++) {
                int x0 = b[0] + gx * bw / FEATURE_GRID;
                int x1 = Math.max(x0 + 1, b[0] + (gx + 1) * bw / FEATURE_GRID);
                long s = 0;
                int n = 0;
                for (int yy = y0; yy < Math.min(y1, b[3]); yy++) {
                    for (int xx = x0; xx < Math.min(x1, b[2]); xx++) {
                        s += y[yy * w + xx];
                        n++;
                    }
                }
                v[gy * FEATURE_GRID + gx] = n > 0 ? (float) s / n : 0f;
            }
        }
        float mean = 0;
        for (float f : v) {
            mean += f;
        }
        mean /= v.length;
        double norm = 0;
        for (int i = 0; i < v.length; i++) {
            v[i] -= mean;
            norm += v[i] * v[i];
        }
        if (norm < 1e-6) {
            return null;
        }
        float inv = (float) (1.0 / Math.sqrt(norm));
        for (int i = 0; i < v.length; i++) {
            v[i] *= inv;
        }
        return v;
    }

    /** Similarity 0..1: the cosine of two feature vectors, 0 for opposite or unrelated ones. */
    public static float similarity(float[] a, float[] b) {
        if (a == null || b == null || a.length == 0 || a.length != b.length) {
            return 0f;
        }
        double dot = 0, na = 0, nb = 0;
        for (int i = 0; i < a.length; i++) {
            dot += a[i] * b[i];
            na += a[i] * a[i];
            nb += b[i] * b[i];
        }
        if (na <= 0 || nb <= 0) {
            return 0f;
        }
        return (float) Math.max(0, Math.min(1, dot / Math.sqrt(na * nb)));
    }

    public static float distance(float[] a, float[] b) {
        if (a == null || b == null || a.length != b.length) {
            return Float.MAX_VALUE;
        }
        double s = 0;
        for (int i = 0; i < a.length; i++) {
            s += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return (float) Math.sqrt(s);
    }

    public static byte[] toBytes(float[] v) {
        if (v == null) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.allocate(v.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float f : v) {
            buf.putFloat(f);
        }
        return buf.array();
    }

    public static float[] toFloats(byte[] data) {
        if (data == null || data.length == 0 || data.length % 4 != 0) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        float[] v = new float[data.length / 4];
        for (int i = 0; i < v.length; i++) {
            v[i] = buf.getFloat();
        }
        return v;
    }

    /** count points on the ellipse inside a box: count x values, then count y values. */
    public static float[] landmarks(float[] box, int count) {
        float[] p = new float[count * 2];
        float cx = (box[0] + box[2]) / 2f;
        float cy = (box[1] + box[3]) / 2f;
        float rx = (box[2] - box[0]) / 2f;
        float ry = (box[3] - box[1]) / 2f;
        for (int i = 0; i < count; i++) {
            double a = 2 * Math.PI * i / count;
            p[i] = cx + (float) (rx * Math.cos(a));
            p[count + i] = cy + (float) (ry * Math.sin(a));
        }
        return p;
    }

    /** The box around landmarks (x values first, then y values), or null. */
    public static int[] boxOfLandmarks(float[] marks, int w, int h) {
        if (marks == null || marks.length < 2) {
            return null;
        }
        int n = marks.length / 2;
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            l = Math.min(l, marks[i]);
            r = Math.max(r, marks[i]);
            t = Math.min(t, marks[n + i]);
            b = Math.max(b, marks[n + i]);
        }
        int[] box = {Math.max(0, (int) l), Math.max(0, (int) t), Math.min(w, (int) Math.ceil(r)), Math.min(h, (int) Math.ceil(b))};
        return box[2] > box[0] && box[3] > box[1] ? box : null;
    }

    /** 0 front, 1 turned left, 2 turned right, 3 head up, 4 head down. */
    public static int poseType(float[] euler) {
        float pitch = euler[0];
        float yaw = euler[1];
        if (Math.abs(yaw) <= TURN_DEGREES && Math.abs(pitch) <= TURN_DEGREES) {
            return 0;
        }
        if (Math.abs(yaw) >= Math.abs(pitch)) {
            return yaw < 0 ? 1 : 2;
        }
        return pitch < 0 ? 3 : 4;
    }

    public static float iou(float[] a, float[] b) {
        float iw = Math.min(a[2], b[2]) - Math.max(a[0], b[0]);
        float ih = Math.min(a[3], b[3]) - Math.max(a[1], b[1]);
        if (iw <= 0 || ih <= 0) {
            return 0f;
        }
        float inter = iw * ih;
        return inter / ((a[2] - a[0]) * (a[3] - a[1]) + (b[2] - b[0]) * (b[3] - b[1]) - inter);
    }

    static float[] shownRect(float[] r, int w, int h, BaseParams params) {
        float[] p1 = shownPoint(r[0], r[1], w, h, params);
        float[] p2 = shownPoint(r[2], r[3], w, h, params);
        return new float[]{Math.min(p1[0], p2[0]), Math.min(p1[1], p2[1]), Math.max(p1[0], p2[0]), Math.max(p1[1], p2[1])};
    }

    /** A frame point in the shown picture: rotated clockwise by rotate_degree_, then mirrored. */
    static float[] shownPoint(float x, float y, int w, int h, BaseParams params) {
        int deg = params == null ? 0 : ((params.rotate_degree_ % 360) + 360) % 360;
        float ox;
        float oy;
        float outW;
        if (deg == 90) {
            ox = h - y;
            oy = x;
            outW = h;
        } else if (deg == 180) {
            ox = w - x;
            oy = h - y;
            outW = w;
        } else if (deg == 270) {
            ox = y;
            oy = w - x;
            outW = h;
        } else {
            ox = x;
            oy = y;
            outW = w;
        }
        if (params != null && params.fliped_show_) {
            ox = outW - ox;
        }
        return new float[]{ox, oy};
    }

    private static int borderMean(int[] y, int w, int h) {
        long s = 0;
        int n = 0;
        for (int x = 0; x < w; x++) {
            s += y[x] + y[(h - 1) * w + x];
            n += 2;
        }
        for (int r = 0; r < h; r++) {
            s += y[r * w] + y[r * w + w - 1];
            n += 2;
        }
        return (int) (s / n);
    }

    private static float clamp(float v) {
        return Math.max(-90f, Math.min(90f, v));
    }
}
