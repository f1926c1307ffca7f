package com.talvetra.wwutil;

import java.util.ArrayList;
import java.util.List;

/**
 * Colour ramps.
 */
public class ColorUtils {

    /**
     * count colours from start to end (both included), each ARGB channel interpolated linearly.
     * A count of 1 gives just start.
     */
    public static List<Integer> createGradientColors(int start, int end, int count) {
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            float f = count == 1 ? 0f : i / (float) (count - 1);
            int color = 0;
            for (int shift = 0; shift <= 24; shift += 8) {
                int a = (start >>> shift) & 0xff;
                int b = (end >>> shift) & 0xff;
                color |= (Math.round(a + (b - a) * f) & 0xff) << shift;
            }
            colors.add(color);
        }
        return colors;
    }
}
