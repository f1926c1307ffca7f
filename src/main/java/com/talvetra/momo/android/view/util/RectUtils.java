package com.talvetra.momo.android.view.util;

import android.graphics.Rect;

/**
 * Rect utilities.
 */
public class RectUtils {

    /**
     * Resizes src to the largest rect with src's own aspect ratio that fits inside container,
     * centered within the container's size.
     */
    public static void makeRectContain(Rect container, Rect src) {
        int cw = container.width();
        int ch = container.height();
        int sw = src.width();
        int sh = src.height();
        // A zero height gives an Infinity or NaN ratio rather than an exception.
        float sc = sw / (float) sh;
        float cc = cw / (float) ch;
        int dx = 0;
        int dy = 0;
        float dw, dh;

        if (sc == cc) { // If aspect-ratio matched, direct copy container.
            src.set(container);
        } else {
            // Example: container 200x100 (2.0), src 400x100 (4.0): dw 200, dh 50, dy 25, giving
            // (0,25,200,75).
            if (sc > cc) { // If src is wider, fill the container width and center vertically.
                dw = cw;
                dh = dw / sc;
                dy = Math.round((ch - dh) / 2.0f);
            } else { // If src is taller, fill the container height and center horizontally.
                dh = ch;
                dw = dh * sc;
                dx = Math.round((cw - dw) / 2.0f);
            }
            // Offsets count from 0,0 and ignore container's left and top; only the equal-ratio
            // branch keeps the container's position.
            src.set(0, 0, Math.round(dw), Math.round(dh));
            src.offset(dx, dy);
        }
    }

    /**
     * src is cropped to the largest centered rect with container's aspect ratio.
     */
    public static void makeRectCropToFitContainer(Rect container, Rect src) {
        // A rect shaped like container is fitted inside src, then written into src; container is
        // not modified.
        Rect s = new Rect(container);

        makeRectContain(src, s);
        src.set(s);
    }
}
