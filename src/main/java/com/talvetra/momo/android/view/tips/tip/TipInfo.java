/*
 * Holds a tip together with the bounds, offsets and position it was placed with, and draws the tip
 * on request.
 */
package com.talvetra.momo.android.view.tips.tip;

import android.graphics.Canvas;
import android.graphics.Rect;

class TipInfo {
    public TipDrawable tip;
    public Rect bounds;
    public int offsetX;
    public int offsetY;
    public int position;

    public TipInfo() {
    }

    public TipInfo(TipDrawable tip) {
        this.tip = tip;
    }

    public TipInfo(TipDrawable tip, Rect bounds, int position) {
        this.tip = tip;
        this.bounds = bounds;
        this.position = position;
    }

    public TipInfo(TipDrawable tip, Rect bounds, int offsetX, int offsetY, int position) {
        this.tip = tip;
        this.bounds = bounds;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.position = position;
    }

    public void draw(Canvas canvas) {
        // An entry without a tip draws nothing.
        if (tip != null) {
            tip.draw(canvas);
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        TipInfo tipInfo = (TipInfo) object;

        // Equality looks only at the tip, so two entries for the same tip are equal whatever their
        // bounds, offsets or position.
        return tip != null ? tip.equals(tipInfo.tip) : tipInfo.tip == null;

    }
}
