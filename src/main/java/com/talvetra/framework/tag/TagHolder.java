/*
 * Mutable record of a tag's anchor and bounds; TagPositionUtil fills only point, rect and index,
 * leaving width and height at 0.
 */
package com.talvetra.framework.tag;

import android.graphics.Point;
import android.graphics.Rect;

public class TagHolder {
    public Point point;
    public int width;
    public int height;
    public String text;
    public float textSize;
    public Rect rect;
    public int backgroundColor;
    public int index;
}
