/*
 * Fixed pixel sizes for the emoji grid. Row fit and gaps are worked out once, from the screen
 * width, when the class first loads.
 */
package com.lanrerix.wowochat.emoji;

import com.talvetra.wwutil.DisplayUtils;

public class EmojiDimens {

    public static final String TYPE_DEFAULT = "default";
    public static final String TYPE_USED = "used";
    public static final String TYPE_HOT = "hot";
    public static final String TYPE_CUSTOM = "custom";
    public static final String TYPE_DYNAMIC = "dynamic";

    public static final int COLUMNS = 4;


    /**
     * With an assumed screen 1080 px wide, ITEM_SIZE 123, PADDING 60 and SPACING 15, ITEMS_PER_ROW
     * is (1080-120)/138 = 6. ITEM_GAP_H is then (960-6*123)/5 = 44: the leftover width shared
     * between the 5 gaps.
     */
    public static final int ITEM_SIZE = DisplayUtils.dipToPx(41f);
    public static final int PADDING = DisplayUtils.dipToPx(20f);
    public static final int SPACING = DisplayUtils.dipToPx(5f);
    public static final int ITEMS_PER_ROW = (DisplayUtils.getScreenWidth() - PADDING * 2) / (SPACING + ITEM_SIZE);
    public static final int ITEM_GAP_H = ((DisplayUtils.getScreenWidth()
            - (PADDING * 2)) - (ITEMS_PER_ROW * ITEM_SIZE)) / (ITEMS_PER_ROW - 1);


    public static final int EDGE_PADDING = DisplayUtils.dipToPx(20f);
    public static final int EDGE_PADDING_SMALL = DisplayUtils.dipToPx(12f);
    public static final int CELL_WIDTH = DisplayUtils.dipToPx(70f);
    /**
     * With EDGE_PADDING 60 and CELL_WIDTH 210 on a 1080 px screen, (1080-120-840)/3 = 40 px
     * between the 4 columns.
     */
    public static final int CELL_GAP = (DisplayUtils.getScreenWidth() - EDGE_PADDING - EDGE_PADDING - COLUMNS * CELL_WIDTH) / (COLUMNS - 1);

}
