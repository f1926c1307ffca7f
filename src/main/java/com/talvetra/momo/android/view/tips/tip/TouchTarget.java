/*
 * Lets an object report whether a point falls inside its touchable area.
 */
package com.talvetra.momo.android.view.tips.tip;

public interface TouchTarget {
    boolean hitTest(float x, float y);
}
