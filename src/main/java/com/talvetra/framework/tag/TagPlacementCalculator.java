/*
 * Maps a slot number from 0 to 5 and a parent rectangle to a TagPlacement whose center sits at a
 * fixed offset from the rectangle's edges, scaled by its width and, for slots 0 and 5, by its
 * height. TagLayoutManager calls it for each view when it builds the views and again on each
 * relayout.
 */
package com.talvetra.framework.tag;

import android.graphics.Point;
import android.graphics.Rect;

public class TagPlacementCalculator {

    protected static TagPlacement computePlacement(Rect parentBounds, int position) {
        Point center = new Point(0, 0);
        TagPlacement placement = new TagPlacement();
        placement.index = position;
        // Worked example with bounds (100,200,400,500), 300 wide and high, using integer division:
        // slot 0 gives (250,50) above the top edge, 1 gives (340,140), 2 gives (137,400), 3 gives
        // (250,537) below the bottom, 4 gives (137,237), and 5 gives (460,350) right of the box.
        switch (position) {
            case 0:
                center.x = parentBounds.left + parentBounds.width() / 2;
                center.y = parentBounds.top - parentBounds.height() / 2;
                placement.center = center;
                break;
            case 1:
                center.x = parentBounds.right - parentBounds.width() / 5;
                center.y = parentBounds.top - parentBounds.width() / 5;
                placement.center = center;
                break;
            case 2:
                center.x = parentBounds.left + parentBounds.width() / 8;
                center.y = parentBounds.bottom - parentBounds.width() / 3;
                placement.center = center;
                break;
            case 3:
                center.x = parentBounds.right - parentBounds.width() / 2;
                center.y = parentBounds.bottom + parentBounds.width() / 8;
                placement.center = center;
                break;
            case 4:
                center.x = parentBounds.left + parentBounds.width() / 8;
                center.y = parentBounds.top + parentBounds.width() / 8;
                placement.center = center;
                break;
            case 5:
                center.x = parentBounds.right + parentBounds.width() / 5;
                center.y = parentBounds.top + parentBounds.height() / 2;
                placement.center = center;
                break;
            default:

        }
        placement.bounds = new Rect(center.x, center.y, center.x + placement.width, center.y + placement.height);
        return placement;
    }


}
