/*
 * Fades a tip in by setting the transformation's alpha to the interpolated time, from transparent
 * at 0 to opaque at 1.
 */
package com.talvetra.momo.android.view.tips.anim;

import android.view.animation.Transformation;

/**
 * @see ITipAnimation
 */
public class DefaultTipAnimation implements ITipAnimation {
    @Override public void applyTransformation(float interpolatedTime, Transformation t) {
        t.setAlpha(interpolatedTime);
    }
}
