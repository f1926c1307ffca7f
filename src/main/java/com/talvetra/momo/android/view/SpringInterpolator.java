package com.talvetra.momo.android.view;

import android.view.animation.Interpolator;

/**
 * A spring that overshoots its end and settles: f(t) = 1 - amplitude * e^(exponent * t) *
 * cos(2 * PI * t / period). With (1, 0.8, -8) it starts at 0, overshoots by about 4% near t = 0.4
 * and ends at 1.
 */
public class SpringInterpolator implements Interpolator {

    private final double amplitude;
    private final double period;
    private final double exponent;

    /**
     * @param amplitude how far below the end the spring starts (1 starts at 0)
     * @param period    length of one swing, as a share of the animation
     * @param exponent  damping; negative values make the swings die out
     */
    public SpringInterpolator(double amplitude, double period, double exponent) {
        this.amplitude = amplitude;
        this.period = period;
        this.exponent = exponent;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (1 - amplitude * Math.exp(exponent * input) * Math.cos(2 * Math.PI * input / period));
    }
}
