/*
 * Turns onMeasure specs into a width and height that keep a width/height ratio. Exact specs are
 * honoured, AT_MOST sizes act as caps, and UNSPECIFIED counts as unbounded. The getters throw
 * until measure has run once.
 */
package com.talvetra.momo.android.view.util;

import android.view.View;

public class ViewAspectRatioMeasurer {

    /**
     * Null marks "not yet measured" for the getters.
     */
    private Integer measuredWidth = null;
    private Integer measuredHeight = null;
    /**
     * Width divided by height: width = height * aspectRatio.
     */
    private double aspectRatio;

    public ViewAspectRatioMeasurer(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec, aspectRatio);

    }

    /**
     * The ratio passed here is used for this call only; the stored field is unchanged.
     */
    public void measure(int widthMeasureSpec, int heightMeasureSpec, double aspectRatio) {
        int widthMode, heightMode, widthSize, heightSize;
        widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // UNSPECIFIED becomes Integer.MAX_VALUE so the other dimension sets the limit.
        widthSize = (widthMode == View.MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : View.MeasureSpec.getSize(widthMeasureSpec);
        heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        heightSize = (heightMode == View.MeasureSpec.UNSPECIFIED) ? Integer.MAX_VALUE : View.MeasureSpec.getSize(heightMeasureSpec);

        // With both sizes exact, the ratio is ignored.
        if (heightMode == View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
            measuredHeight = heightSize;

        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // Example: height EXACTLY 200, ratio 1.5, width AT_MOST 250. Width is min(250, 300) =
            // 250 and height becomes 166, below the exact 200.
            measuredWidth = (int) Math.min(widthSize, heightSize * aspectRatio);
            measuredHeight = (int) (measuredWidth / aspectRatio);

        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            // Example: width EXACTLY 300, ratio 1.5, height AT_MOST 400. Height is min(400, 200) =
            // 200 and width stays 300.
            measuredHeight = (int) Math.min(heightSize, widthSize / aspectRatio);
            measuredWidth = (int) (measuredHeight * aspectRatio);

        } else {
            // Neither size is exact, need to choose the smaller size based on aspect ratio.
            if (widthSize > (heightSize * aspectRatio)) {
                // The max size has a larger aspect ratio than the view, height should be the constraint.
                measuredHeight = heightSize;
                measuredWidth = (int) (measuredHeight * aspectRatio);

            } else {
                // Width must be the constraint. The height might be larger than required.
                measuredWidth = widthSize;
                // When both specs are UNSPECIFIED, both sizes start at Integer.MAX_VALUE, so at
                // least one result dimension is that large.
                measuredHeight = (int) (measuredWidth / aspectRatio);
            }
        }


    }

    /**
     * measuredWidth and measuredHeight are always set together, so either getter works once
     * measure has run.
     */
    public int getMeasuredWidth() {
        if (measuredWidth == null) {
            throw new IllegalStateException(
                    "You need to run measure() before trying to get measured dimensions");
        }
        return measuredWidth;
    }

    public int getMeasuredHeight() {
        if (measuredHeight == null) {
            throw new IllegalStateException(
                    "You need to run measure() before trying to get measured dimensions");
        }
        return measuredHeight;
    }

}
