/*
 * Unpacks RGB channels and builds a gradient of opaque colours by stepping each channel linearly
 * from startColor toward endColor.
 */
package com.talvetra.wowo.view.scan;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorUtil {

    public static int rgbToInt(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }

    public static int getRedFromColor(int color) {
        // Alpha bits are masked off, so the result is 0..255.
        return (color & 0xFF0000) >> 16;
    }

    public static int getGreenFromColor(int color) {
        return (color & 0xFF00) >> 8;
    }

    public static int getBlueFromColor(int color) {
        return color & 0xFF;
    }

    public static List<Integer> getColorListByCount(int startColor, int endColor, int count) {
        List<Integer> colorList = new ArrayList<>();
        int startRed = getRedFromColor(startColor);
        int startGreen = getGreenFromColor(startColor);
        int startBlue = getBlueFromColor(startColor);
        int endRed = getRedFromColor(endColor);
        int endGreen = getGreenFromColor(endColor);
        int endBlue = getBlueFromColor(endColor);
        // The last entry stops one step short of endColor: red 0 to 255 with count 4 steps by
        // 63.75, giving 0, 63, 127, 191 after truncation.
        float detaRed = (float) (endRed - startRed) / count;
        float detaGreen = (float) (endGreen - startGreen) / count;
        float detaBlue = (float) (endBlue - startBlue) / count;
        // A count of zero or below skips the loop and returns an empty list.
        for (int i = 0; i < count; i++) {
            colorList.add(rgbToInt((int) (startRed + i * detaRed), (int) (startGreen + i * detaGreen), (int) (startBlue + i * detaBlue)));
        }
        return colorList;
    }
}
