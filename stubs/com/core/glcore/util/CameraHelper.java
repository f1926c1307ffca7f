// Stand-in for the glcore SDK (com.core.glcore.util.CameraHelper): picks the supported camera size
// of the wanted aspect ratio nearest in area to the wanted size.
package com.core.glcore.util;

import com.core.glcore.config.Size;

import java.util.List;

public class CameraHelper {

    /**
     * sizes are camera sizes (landscape); expected may be given either way round; rotation 90 or
     * 270 swaps it first. ratio is long side / short side; null when no size has it.
     */
    public static Size seletecMatchSize(List<Size> sizes, Size expected, int rotation, float ratio) {
        if (sizes == null || expected == null) {
            return null;
        }
        int ew = expected.getWidth();
        int eh = expected.getHeight();
        if (rotation % 180 != 0) {
            int t = ew;
            ew = eh;
            eh = t;
        }
        long wantArea = (long) ew * eh;
        Size best = null;
        long bestDiff = Long.MAX_VALUE;
        for (Size s : sizes) {
            if (s == null || s.getWidth() <= 0 || s.getHeight() <= 0) {
                continue;
            }
            float r = (float) Math.max(s.getWidth(), s.getHeight()) / Math.min(s.getWidth(), s.getHeight());
            if (Math.abs(r - ratio) > 0.05f) {
                continue;
            }
            long diff = Math.abs((long) s.getWidth() * s.getHeight() - wantArea);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = s;
            }
        }
        return best;
    }
}
