// Stand-in for the mcamera SDK (not served): triangulates face landmarks (all x values first, then
// all y values) into a fan of triangles around the landmarks' centre. Row 0 holds the triangle
// vertices, row 1 the same points as texture coordinates.
package com.dorviria.mcamera.mask.skin;

public class AIFaceTriangulation {

    public static float[][] getFaceTriangulation(float[] landmarks) {
        return triangulate(landmarks, 1, 1);
    }

    public static float[][] getFaceTriangulation137(float[] landmarks) {
        return triangulate(landmarks, 1, 1);
    }

    /** Landmarks in pixels of a width x height frame; vertices come out in clip space (-1..1). */
    public static float[][] getFaceTriangulation137(float[] landmarks, int width, int height) {
        float[][] r = triangulate(landmarks, width, height);
        float[] v = r[0];
        for (int i = 0; i < v.length; i++) {
            v[i] = v[i] * 2f - 1f;
        }
        return r;
    }

    private static float[][] triangulate(float[] landmarks, float width, float height) {
        int n = landmarks == null ? 0 : landmarks.length / 2;
        if (n < 2) {
            return new float[][]{new float[0], new float[0]};
        }
        float cx = 0, cy = 0;
        for (int i = 0; i < n; i++) {
            cx += landmarks[i];
            cy += landmarks[i + n];
        }
        cx /= n;
        cy /= n;
        float[] pts = new float[n * 6];
        for (int i = 0; i < n; i++) {
            int j = (i + 1) % n;
            int k = i * 6;
            pts[k] = cx / width;
            pts[k + 1] = cy / height;
            pts[k + 2] = landmarks[i] / width;
            pts[k + 3] = landmarks[i + n] / height;
            pts[k + 4] = landmarks[j] / width;
            pts[k + 5] = landmarks[j + n] / height;
        }
        return new float[][]{pts, pts.clone()};
    }
}
