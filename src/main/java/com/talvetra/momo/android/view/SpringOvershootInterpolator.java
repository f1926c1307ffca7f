package com.talvetra.momo.android.view;

/**
 * The spring of {@link SpringInterpolator} under the name the overshoot callers use.
 */
public class SpringOvershootInterpolator extends SpringInterpolator {

    public SpringOvershootInterpolator(double amplitude, double period, double exponent) {
        super(amplitude, period, exponent);
    }
}
