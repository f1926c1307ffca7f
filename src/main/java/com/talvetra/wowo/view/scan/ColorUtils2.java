/*
 * Static color helpers that split a packed color int into its red, green and blue bytes and build
 * a list of colors stepping in a straight line from a start color toward an end color.
 */
package com.talvetra.wowo.view.scan;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorUtils2 {

    /**
     * 生成一个RGB色
     */
    public static int toRgb(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }

    /**
     * 获取一个渐变色
     */
    public static List<Integer> colorGradient(int colorStart, int colorEnd, int count) {
        List<Integer> colorList = new ArrayList<>();

        int red, green, blue;
        int red1 = extractRed(colorStart);
        int green1 = extractGreen(colorStart);
        int blue1 = extractBlue(colorStart);

        int red2 = extractRed(colorEnd);
        int green2 = extractGreen(colorEnd);
        int blue2 = extractBlue(colorEnd);

        // Per-step change for each channel. Float division keeps fractional steps: red 0 to 255
        // over a count of 5 gives 51.0. A count of zero or less makes the loop below add nothing,
        // so the list comes back empty.
        float redDiff = (red2 - red1) / (float) count;
        float greenDiff = (green2 - green1) / (float) count;
        float blueDiff = (blue2 - blue1) / (float) count;

        // The index runs from 0 to count-1, so the first entry equals the start color and the end
        // color itself is never reached. With red 0 to 255 and count 5 the reds are 0, 51, 102,
        // 153 and 204.
        for (int i = 0; i < count; i++) {
            red = (int) (red1 + (redDiff * i));
            green = (int) (green1 + (greenDiff * i));
            blue = (int) (blue1 + (blueDiff * i));
            colorList.add(toRgb(red, green, blue));
        }
        return colorList;
    }

    /**
     * 提取RGB的R值
     */
    public static int extractRed(int color) {
        // The alpha byte is masked off, so the result stays within 0 to 255 even for opaque
        // colors, whose int value is negative.
        return (color & 0xff0000) >> 16;
    }

    /**
     * 提取RGB的G值
     */
    public static int extractGreen(int color) {
        return (color & 0xff00) >> 8;
    }

    /**
     * 提取RGB的B值
     */
    public static int extractBlue(int color) {
        return (color & 0xff);
    }
}
