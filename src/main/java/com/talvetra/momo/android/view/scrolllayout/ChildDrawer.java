/*
 * Strategy for drawing one ScrollLayout child onto a canvas at a given index.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.graphics.Canvas;
import android.view.View;

public interface ChildDrawer {

    void draw(ScrollLayout sv, View childView, Canvas canvas, int typeDrawing, int position, long drawTime);
}
