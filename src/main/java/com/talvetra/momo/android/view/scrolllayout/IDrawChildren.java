/*
 * Callback that draws one ScrollLayout child onto a canvas using dx, dy and shiftX.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.graphics.Canvas;
import android.view.View;

public interface IDrawChildren {
    void drawChild(ScrollLayout scrollLayout,View view, Canvas canvas, int dx, int dy, long shiftX);
}
