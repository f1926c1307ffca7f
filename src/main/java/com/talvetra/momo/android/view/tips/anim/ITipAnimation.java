package com.talvetra.momo.android.view.tips.anim;

import android.view.animation.Transformation;

/**
 * Applies the show animation of a tip at interpolatedTime (0 hidden .. 1 shown) to t.
 */
public interface ITipAnimation {
    void applyTransformation(float interpolatedTime, Transformation t);
}
