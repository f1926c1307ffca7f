/*
 * Mutable holder for one slot's computed position: its index, center point and bounds rectangle.
 */
package com.talvetra.framework.tag;

import android.graphics.Point;
import android.graphics.Rect;

public class TagPlacement {
    // slot 0-5, 0 is the main tag
    public int index;

    public int padding;

    public String label;

    public Point center;

    public Rect bounds;

    public float scale;

    public int width;

    public int height;



}
