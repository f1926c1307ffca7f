/*
 * Holds the keys for the emotion categories and the pixel sizes used to lay out emotion grids, all
 * computed once from the screen width when the class is loaded.
 */
package com.lanrerix.wowochat.emoji;

import com.talvetra.wwutil.UIUtils;

public class EmotionModelManager {
    public static final String EMOTION_DEFAULT = "default";
    public static final String EMOTION_HOT = "hot";
    public static final String EMOTION_USED = "used";
    public static final String EMOTION_DYNAMIC = "dynamic";
    public static final String EMOTION_COUSTOM = "custom";

    public static final int DEFAULT_EMOTION_WIDTH = UIUtils.getPixels(41.0f);
    public static final int DEFAULT_EMOTION_HORIZONTAL_SPACE = UIUtils.getPixels(20.0f);
    public static final int DEFAULT_EMOTION_ITEM_SAPCE = UIUtils.getPixels(5.0f);
    /**
     * Columns that fit after removing both side margins, each taking item width plus the minimum
     * gap. With a 1000px screen, 50px margins, 100px items and 10px gaps: (1000-100)/110 = 8
     * columns.
     */
    public static final int DEFAULT_EMOTION_H_COUNT = (UIUtils.getScreenWidth() - DEFAULT_EMOTION_HORIZONTAL_SPACE * 2) / (DEFAULT_EMOTION_ITEM_SAPCE + DEFAULT_EMOTION_WIDTH);
    /**
     * Spreads the leftover width over the gaps between columns. Continuing the example:
     * (1000-100-800)/7 = 14px per gap.
     */
    public static final int DEFAULT_EMOTION_ITEM_SAPCE_REAL = (UIUtils.getScreenWidth() - DEFAULT_EMOTION_HORIZONTAL_SPACE * 2 - DEFAULT_EMOTION_H_COUNT * DEFAULT_EMOTION_WIDTH) / (DEFAULT_EMOTION_H_COUNT - 1);

    public static final int OTHER_EMOTION_HORIZONTA_SPACE = UIUtils.getPixels(20.0f);
    public static final int OTHER_EMOTION_ITEM_SAPCE = UIUtils.getPixels(12.0f);
    public static final int OTHER_EMOTION_WIDTH = UIUtils.getPixels(70.0f);
    public static final int OTHER_EMOTION_H_COUNT = 4;
    /**
     * Same gap formula with a fixed 4 columns, so the leftover width is split over 3 gaps.
     */
    public static final int OTHER_EMOTION_ITEM_SAPCE_REAL = (UIUtils.getScreenWidth() - OTHER_EMOTION_HORIZONTA_SPACE * 2 - OTHER_EMOTION_H_COUNT * OTHER_EMOTION_WIDTH) / (OTHER_EMOTION_H_COUNT - 1);
}
