/*
 * Draws each ScrollLayout child with an alpha that falls off linearly with its distance from the
 * current scroll offset, measured along Y when typeDrawing is 0 and along X when it is 1. The
 * distance uses child sizes cached from the layout. The resulting fraction from 0 to 1 is mapped
 * onto the range minAlpha to 1, where minAlpha comes from the FadeDrawChildren styleable or stays
 * 0.
 */
package com.talvetra.momo.android.view.scrolllayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.talvetra.momo.android.R;

public class FadeChildDrawer implements ChildDrawer {

    /**
     * Alpha given to a child a whole child size from the scroll offset; read from fdc_min_alpha.
     */
    private float minAlpha = 0.0f;

    public FadeChildDrawer(){
        minAlpha = 0.0f;
    }

    /**
     * Without a context or an attribute set, nothing is read and minAlpha keeps 0.
     */
    public FadeChildDrawer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (context != null && attrs != null) {
            TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FadeDrawChildren, defStyleAttr, defStyleRes);
            readAttributes(array);
        }
    }

    private void readAttributes(TypedArray array) {
        if (array != null) {
            minAlpha = array.getFloat(R.styleable.FadeDrawChildren_fdc_min_alpha, minAlpha);
            array.recycle();
        }
    }

    private int childWidth;
    private int childHeight;

    @Override
    public void draw(ScrollLayout sv, View childView, Canvas canvas, int typeDrawing, int position, long drawTime) {
        // Sizes are refreshed on every draw that reports them nonzero, so a resize is picked up.
        int width = sv.getChildWdith();
        if (width != 0) {
            childWidth = width;
        }
        int height = sv.getChildHeight();
        if (height != 0) {
            childHeight = height;
        }

        if (childView == null || childView.getVisibility() == View.GONE) {
            return;
        }
        float result;
        switch (typeDrawing) {
            case 0: // vertical
                // Child's start offset in scroll coordinates, e.g. childHeight 100 and position 2
                // give 200.
                int m = childHeight * position;
                int screenY = sv.getScrollY();

                // Children more than one height away on either side are skipped and not drawn.
                if (screenY + childHeight < m) {
                    return;
                }

                if (m < screenY - childHeight) {
                    return;
                }

                // Example: screenY 250 and m 200 give 1 - 50/100 = 0.5.
                result = 1.0f - (Math.abs(screenY - m)) / (float)childHeight;


                break;
            case 1: // horizontal
                int m1 = childWidth * position;
                int screenX = sv.getScrollX();

                if (screenX + childWidth < m1) {
                    return;
                }

                if (m1 < screenX - childWidth) {
                    return;
                }
                result = 1.0f - (Math.abs(screenX - m1)) / (float)childWidth;
                break;
            // Any other typeDrawing draws the child at minAlpha.
            default:
                result = 0f;
                break;
        }
        if (result < 0) {
            result = 0f;
        }
        applyAlpha(childView, result > 1 ? 1 : result);
        sv.drawChild(canvas, childView, drawTime);

    }



    private void applyAlpha(View childView, float v) {
        // Example: minAlpha 0.3 and v 0.5 give 0.3 + 0.7 * 0.5 = 0.65.
        childView.setAlpha(minAlpha + (1 - minAlpha) * v);
    }
}
